package in.caltanex.android.wallpaper.anim;

/**
 * One entry of res/xml/images.xml: the image's size in pixels, its background colour as an ARGB
 * int, its description, and the texture atlas regions of the image and its halo. The halo point
 * is in the image's pixels.
 */
public class Image {

	private int width;
	private int height;
	private int bgColor;
	private String description;
	private String fileName;
	private String haloFile;
	private int haloX;
	private int haloY;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getHaloFile() {
		return haloFile;
	}

	public void setHaloFile(String haloFile) {
		this.haloFile = haloFile;
	}

	public int getHaloX() {
		return haloX;
	}

	public void setHaloX(int haloX) {
		this.haloX = haloX;
	}

	public int getHaloY() {
		return haloY;
	}

	public void setHaloY(int haloY) {
		this.haloY = haloY;
	}
}
