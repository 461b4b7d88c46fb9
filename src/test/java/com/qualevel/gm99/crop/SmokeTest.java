package com.qualevel.gm99.crop;

import static org.junit.Assert.*;

import android.app.Activity;

import com.qualevel.gm99.crop.utils.ResourceMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void drawableByName() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("com.qualevel.gm99.crop", a.getPackageName());
        ResourceMan.getLayoutId(a, "x");
        assertEquals(R.drawable.a1_sdk_floatview_logo, ResourceMan.getDrawableId(a, "a1_sdk_floatview_logo"));
        assertNotNull(a.getResources().getDrawable(R.drawable.a1_sdk_floatview_logo));
    }
}
