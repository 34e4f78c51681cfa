/*
 * Builds a lookup of Image objects from an XML pull parser, reading the whole document inside the
 * constructor so that getImageMap only hands back the result. Each image element creates a fresh
 * Image, takes its bg-color, width and height attributes, and is stored in the map when its end
 * tag arrives, keyed by its description text. Boolean flags set at start tags and cleared at end
 * tags decide where the text of nested file and description elements goes. An XML or I/O error
 * ends parsing quietly and keeps whatever images were already stored.
 */
package in.caltanex.android.wallpaper.util;

import android.graphics.Color;

import in.caltanex.android.wallpaper.anim.Image;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ImageConfigParser {
    /**
     * Filled only by the constructor; keys are the description text of each image.
     */
    HashMap<String,Image> imageMap = new HashMap<String,Image>();

    public ImageConfigParser(XmlPullParser parser){

        try {
            // Parse state shared across events: the image being built and which element is
            // currently open.
            Image image = null;
            boolean isFile = false;
            boolean isDescription = false;
            boolean isHalo= false;
            // Starts from the parser's current event, so the parser must be positioned at or
            // before the first image element.
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType){
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.END_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if(tagName.equalsIgnoreCase("image")){
                            // Cleared for each new image so a halo from the previous image cannot
                            // redirect this image's file text.
                            isHalo = false;
                            image = new Image();
                            int attrCount = parser.getAttributeCount();
                            for(int i=0; i<attrCount; i++){
                                String attrName = parser.getAttributeName(i);
                                String attrValue = parser.getAttributeValue(i);
                                // IllegalArgumentException also covers NumberFormatException, so a
                                // bad number or unrecognised colour skips only that attribute and
                                // the loop moves on.
                                try {
                                    if (attrName.equalsIgnoreCase("bg-color")) {
                                        int color = Color.parseColor(attrValue);
                                        image.setBgColor(color);
                                    } else if (attrName.equalsIgnoreCase("width")) {
                                        int width = Integer.parseInt(attrValue);
                                        image.setWidth(width);
                                    } else if (attrName.equalsIgnoreCase("height")) {
                                        int height = Integer.parseInt(attrValue);
                                        image.setHeight(height);
                                    }
                                }catch(IllegalArgumentException ie){
                                    //Ignore this exception
                                }
                            }
                        }else if(tagName.equalsIgnoreCase("file")){
                            isFile = true;
                        }else if(tagName.equalsIgnoreCase("description")){
                            isDescription = true;
                        }else if(tagName.equalsIgnoreCase("halo")){
                            // While set, file text is stored as the halo file instead of the main
                            // image file.
                            isHalo = true;

                            int attrCount = parser.getAttributeCount();
                            for(int i=0; i<attrCount; i++){
                                String attrName = parser.getAttributeName(i);
                                String attrValue = parser.getAttributeValue(i);
                                try{
                                    if(attrName.equalsIgnoreCase("x")){
                                        int x = Integer.parseInt(attrValue);
                                        // Halo coordinates are written onto the image opened by
                                        // the enclosing image element.
                                        image.setHaloX(x);
                                    }else if(attrName.equalsIgnoreCase("y")){
                                        int y = Integer.parseInt(attrValue);
                                        image.setHaloY(y);
                                    }
                                }catch(Exception ex){
                                    //ignore this
                                }
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        if(tagName.equalsIgnoreCase("image")){
                            // Keyed by description: a later image with the same description
                            // replaces the earlier one, and an image without a description element
                            // is stored under a null key.
                            imageMap.put(image.getDescription(), image);
                        }else if(tagName.equalsIgnoreCase("file")){
                            isFile = false;
                        }else if(tagName.equalsIgnoreCase("description")){
                            isDescription = false;
                        }else if(tagName.equalsIgnoreCase("halo")){
                            isHalo = false;
                        }
                        break;

                    case XmlPullParser.TEXT:
                        if(isFile){
                            String value = parser.getText();
                            // A file element inside halo, such as image > halo > file, fills the
                            // halo file; one directly under image fills the main file name.
                            if(isHalo){
                                image.setHaloFile(value);
                            }else{
                                image.setFileName(value);
                            }
                        }else if(isDescription){
                            String desc = parser.getText();
                            image.setDescription(desc);
                        }
                        break;
                }
                // Moves to the next event; the loop ends once END_DOCUMENT is reached.
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            // Parsing stops silently; images read so far are kept
        } catch (IOException e) {
            // Parsing stops silently; images read so far are kept
        }

    }


    /**
     * Returns the map itself, so changes made by the caller are visible to anyone else holding it.
     */
    public HashMap<String,Image> getImageMap(){
        return imageMap;
    }
}
