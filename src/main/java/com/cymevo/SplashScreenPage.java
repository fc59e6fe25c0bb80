/*
 * Builds one intro page as a FrameLayout by inflating a layout into itself, chosen by the page's
 * position. Position 0 uses its own layout; positions 1 to 4 use a shared layout whose image and
 * tagline are picked by position. The image id table is static, loaded by the first page built and
 * shared by all later ones.
 */
package com.cymevo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class SplashScreenPage extends FrameLayout {

    TextView tagline;

    ImageView splashImage;

    /**
     * Shared across instances; filled only while null, so loadImageResIds runs once per process.
     */
    static int[] imageResIds;

    static String[] taglines = {"Know your community",
            "Know your neighbours with better discussion forums",
            "Give your issues a voice with complaint box",
            "Pay your maintenance dues",
            "Instant visitor notification to keep your gates secure"};


    public SplashScreenPage(Context context, int position) {
        super(context);
        if(imageResIds==null){
            imageResIds = loadImageResIds(true);
        }
        if(position == 0) {
            LayoutInflater.from(context).inflate(R.layout.splash_screen_page_1, this);
        } else {

            LayoutInflater.from(context).inflate(R.layout.splash_screen_page, this);
            splashImage = (ImageView)findViewById(R.id.splash_image);

            // Pages 1 to 4 map to indexes 0 to 3 of the four-entry id table; page 4 reads
            // imageResIds[3].
            splashImage.setImageResource(imageResIds[position-1]);
            tagline = (TextView)findViewById(R.id.splash_tagline);
            // Taglines are indexed by position itself, so entry 0 is not read here; page 3 shows
            // "Pay your maintenance dues".
            tagline.setText(taglines[position]);
        }

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Looked up again after either layout, so setText works on any page whose layout holds a
        // splash_tagline view.
        this.tagline = (TextView)findViewById(R.id.splash_tagline);

    }

    private int[] loadImageResIds(boolean isCommunity) {
        return new int[]{0, 0, 0, 0};
    }

    public void setText(String text) {
        this.tagline.setText(text);
    }

    public void setImage(String imgUrl) {

    }
}
