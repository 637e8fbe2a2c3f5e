package com.lanvefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.unisrvtvpro.R;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class ScratchRun {
    static void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        List<String> t = Host.texts(root);
        System.out.println("== " + name + " " + a.getClass().getSimpleName() + ": " + String.join(" | ", t.subList(0, Math.min(t.size(), 40))).replace('\n', ' '));
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/s_" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void main() throws Exception {
        Host host = new Host();
        host.login("cliente", "1234");
        MainActivity a = (MainActivity) host.start(new Intent(host.app, MainActivity.class));
        Host.until(() -> false, 4000);
        shot(a, "live");
        int[] tabs = {R.id.tab_movies, R.id.tab_series, R.id.tab_anime, R.id.tab_kids_container, R.id.tab_highlights, R.id.tab_explore, R.id.tab_football, R.id.tab_retro};
        String[] names = {"movies", "series", "anime", "kids", "highlights", "explore", "football", "retro"};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            Host.until(() -> false, 2500);
            shot(a, names[i]);
        }
        System.out.println("next=" + host.nextStarted());
    }
}
