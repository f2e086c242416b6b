/*
 * Groups images: imageCount is raised first, then reset sizes the array to it and rewinds slot for
 * filling.
 */
import javax.microedition.lcdui.Image;

final class ImageList
{
     
    public Image[] images;
    
    public int imageCount = 0;
    
    public int            slot         = 0;
    
    public final void reset()
    {

        if (imageCount > 0)
        {
            images = new Image[imageCount];
        }
        
        slot = 0;
    }   
    
}
