/*
 * Checks which number ImageSizeParser.extractSize reads from a media URL. For IMAGE it takes the
 * width of an sWxH path part (1280). For VIDEO it takes the height of the same part (720), the
 * height of a _1920x1080 suffix with an upper-case extension (1080), or a lone _640. A URL with no
 * size gives null.
 */
package app.download.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ImageSizeParserTest {
    @Test
    public void readsTheSizeThatRanksTheMedia() {
        assertEquals(Integer.valueOf(1280), ImageSizeParser.extractSize("https://64.media.tumblr.com/abc/s1280x720/photo.jpg", MediaType.IMAGE));
        assertEquals(Integer.valueOf(720), ImageSizeParser.extractSize("https://64.media.tumblr.com/abc/s1280x720/photo.jpg", MediaType.VIDEO));
        assertEquals(Integer.valueOf(1080), ImageSizeParser.extractSize("https://va.media.tumblr.com/tumblr_abc_1920x1080.MP4", MediaType.VIDEO));
        assertEquals(Integer.valueOf(640), ImageSizeParser.extractSize("https://va.media.tumblr.com/tumblr_abc_640.mp4", MediaType.VIDEO));
        assertNull(ImageSizeParser.extractSize("https://64.media.tumblr.com/abc/photo.png", MediaType.IMAGE));
    }
}
