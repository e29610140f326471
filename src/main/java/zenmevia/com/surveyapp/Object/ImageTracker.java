/*
 * Records an image by ImageName against a GUID with an IsUploaded int flag; accessors pass values
 * straight through, so a new object reads IsUploaded as 0.
 */
package zenmevia.com.surveyapp.Object;

public class ImageTracker {

    private String GUID;
    private String ImageName;
    private int IsUploaded;

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public int getIsUploaded() {
        return IsUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        IsUploaded = isUploaded;
    }
}
