/*
 * Holds one item that Gson decodes from JSON by mapping capitalized keys onto fields. Only three
 * fields have getters.
 */
package write.alltext.onphoto.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ApiResponseModel implements Serializable {

    @SerializedName(value = "ImageUrl")
    private String imageUrl;

    @SerializedName(value = "DstImageUrl")
    private String dstImageUrl;

    @SerializedName(value = "Title")
    private String title;

    @SerializedName(value = "Description")
    private String description;

    @SerializedName(value = "Name")
    private String name;
    /**
     * The JSON key contains a space, so no Java field name can match it without this annotation.
     */
    @SerializedName(value = "Last modified")
    private String lastModified;
    @SerializedName(value = "Size")
    private String size;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
