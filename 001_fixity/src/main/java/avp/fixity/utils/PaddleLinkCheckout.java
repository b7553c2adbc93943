/*
 * Mutable holder for an id and a link string, both null until set.
 */
package avp.fixity.utils;

public class PaddleLinkCheckout {
	private String id;
	private String link;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
