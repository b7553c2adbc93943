package avp.fixity.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Google API settings row, stored in GOOGLEAPISETTINGS (the table the GUI tests empty). The
 * Gmail address itself is kept in Configuration (google_user, send_mail_google).
 */
@Entity
@Table(name = "GOOGLEAPISETTINGS")
public class GoogleApiSettings implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    // The OAuth refresh token of the connected account, stored encrypted by GoogleAPI.
    @Column(length = 2048)
    private String refreshToken;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
