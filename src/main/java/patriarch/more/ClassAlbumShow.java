/*
 * Inflates the album swipe layout and does nothing else; the activity holds no state or logic of
 * its own.
 */
package patriarch.more;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import patriarch.R;

/**
 * 类说明：实现相册滑动页面
 */
public class ClassAlbumShow extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classalbumshow);

    }
}
