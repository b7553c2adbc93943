package avp.fixity.utils;

/**
 * One row of the project's directory table: the path, its drive type label and the id of the
 * stored ProjectPath, which is null for a row not saved yet.
 */
public class DirectoryPathVO {

    private String path;
    private String typeDirectory;
    private Long id;

    public DirectoryPathVO(String path, String typeDirectory, Long id) {
        this.path = path;
        this.typeDirectory = typeDirectory;
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTypeDirectory() {
        return typeDirectory;
    }

    public void setTypeDirectory(String typeDirectory) {
        this.typeDirectory = typeDirectory;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
