package write.alltext.onphoto.model;

/**
 * One saved creation shown by PhotoPagerAdapter: the path of its image file.
 */
public class MyCreationItems {
    private String image;

    public MyCreationItems(String image) {
        this.image = image;
    }

    public String getImage() {
        return this.image;
    }
}
