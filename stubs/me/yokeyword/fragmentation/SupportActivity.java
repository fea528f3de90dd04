// Stand-in for me.yokeyword.fragmentation.SupportActivity (Fragmentation; no registry serves it).
// The app only uses its back handling: onBackPressed() is routed to the overridable onBackPressedSupport().
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * Back key: pops the fragment back stack if it holds entries, else finishes the activity.
     */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
