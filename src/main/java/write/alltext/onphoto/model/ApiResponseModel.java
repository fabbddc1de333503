package write.alltext.onphoto.model;

import java.io.Serializable;

import json.JsonName;

/**
 * Serializable so it can be passed in an Intent or Bundle; the annotations map the server's JSON
 * keys, including the spaced key "Last modified".
 */
public class ApiResponseModel implements Serializable {

    @JsonName(value = "ImageUrl")
    private String imageUrl;

    @JsonName(value = "DstImageUrl")
    private String dstImageUrl;

    @JsonName(value = "Title")
    private String title;

    @JsonName(value = "Description")
    private String description;

    @JsonName(value = "Name")
    private String name;
    @JsonName(value = "Last modified")
    private String lastModified;
    @JsonName(value = "Size")
    private String size;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
