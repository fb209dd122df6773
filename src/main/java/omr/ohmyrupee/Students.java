/*
 * Holds one deal row as five immutable strings. There is no getter for id, so code outside this
 * class reads only title, description, img and ago.
 */
package omr.ohmyrupee;

/**
 * One deal row of the list, as the server sends it.
 */
public class Students {
    private final String id, title, description, img, ago;

    public Students(String id, String title, String description, String img, String ago) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.img = img;
        this.ago = ago;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }

    public String getAgo() {
        return ago;
    }
}
