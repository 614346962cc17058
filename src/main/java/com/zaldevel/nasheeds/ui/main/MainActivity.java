package com.zaldevel.nasheeds.ui.main;

import android.os.Bundle;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.jean.jcplayer.view.JcPlayerView;
import com.zaldevel.nasheeds.R;
import com.zaldevel.nasheeds.Sections.Arabic;
import com.zaldevel.nasheeds.Sections.English;
import com.zaldevel.nasheeds.Sections.Urdu;

/**
 * The three sections as titled pages, above the one player that all their rows play through.
 */
public class MainActivity extends AppCompatActivity {
    private static final String[] TITLES = {"Arabic", "English", "Urdu"};

    JcPlayerView jcPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The properties dialog reads the audio file's size on the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        setContentView(R.layout.activity_main);

        // Found before the pager creates the sections, which ask for it.
        jcPlayerView = findViewById(R.id.jcplayers);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0)
                    return new Arabic();
                return position == 1 ? new English() : new Urdu();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }

    public JcPlayerView getJCPlayerView() {
        return jcPlayerView;
    }
}
