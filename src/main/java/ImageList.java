import javax.microedition.lcdui.Image;

final class ImageList
{
     
    public Image[] images;
    
    public int loadedCount = 0;
    
    public int            slot         = 0;
    
    public final void reset()
    {

        if (loadedCount > 0)
        {
            images = new Image[loadedCount];
        }
        
        slot = 0;
    }   
    
}
