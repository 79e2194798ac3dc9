package com.bratavik.android.truck.manager.storage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageHelperTest {

    @Test
    public void anAllowedPageMovedToTheServerHostKeepsItsEncodedQuery() {
        assertEquals("http://localhost:18765/h5/page?q=a%26b%3Dc&n=1#top",
                LocalStorageHelper.rewriteUrl("http://127.0.0.1:18765/h5/page?q=a%26b%3Dc&n=1#top"));
    }
}
