/*
 * Splits the favourite menu list into ViewPager pages of up to four menus each. getCount turns the
 * list size into a page count by rounding up, and instantiateItem inflates one page and fills its
 * row with the four-item slice for that page. Each grid item carries its menu as a view tag, so a
 * click passes that menu to the MoveToMenu callback. Icons load through Glide, or fall back to a
 * bundled drawable. The list is kept by reference, so it should not change while pages are shown.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dalbenia.edify.R;
import com.dalbenia.edify.interfaces.MoveToMenu;
import com.dalbenia.edify.model.MenuModelClass;

import java.util.ArrayList;

public class FavouriteViewPagerAdapter extends PagerAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<MenuModelClass> favouriteMenus = new ArrayList<MenuModelClass>();
    public MoveToMenu moveToMenu;

    public FavouriteViewPagerAdapter(Context context, Activity activity, ArrayList<MenuModelClass> favouriteMenus, MoveToMenu moveToMenu) {
        this.context = context;
        this.favouriteMenus = favouriteMenus;
        this.moveToMenu = moveToMenu;
        context.getSharedPreferences("", Context.MODE_PRIVATE);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Each page shows up to four menus
    @Override
    public int getCount() {
        // Ceiling division by four: 9 menus give 9/4 = 2 with remainder 1, so 3 pages; 8 menus
        // give exactly 2; an empty list gives 0 pages.
        int viewpagersize = favouriteMenus.size() / 4;
        int remainingItems = favouriteMenus.size() % 4;
        if (remainingItems > 0) {
            viewpagersize += 1;
        }
        return viewpagersize;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // instantiateItem returns the page view itself as its key object, so identity comparison
        // is enough; the cast relies on the page root being a LinearLayout.
        return v == ((LinearLayout) obj);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder holder = new ViewHolder();
        View v = inflater.inflate(R.layout.item_favourite_menu, container, false);
        // j counts the items placed on this page and stops the loop at four.
        int j = 0;
        holder.mMainMenuLL = (LinearLayout) v.findViewById(R.id.ll_main_menu);
        // Page p covers indices 4p to 4p+3. For example, page 2 of 9 menus starts at index 8 and
        // stops after one item because i reaches the list size.
        for (int i = position * 4; j < 4 && i < favouriteMenus.size(); i++) {
            LinearLayout mGridItemLayout = (LinearLayout) inflater.inflate(R.layout.grid_item_favourite_menu, container, false);
            // Zero width with weight 1 splits the row's width equally among the items actually
            // placed on this page.
            mGridItemLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            ImageView mGridImageView = (ImageView) mGridItemLayout.findViewById(R.id.grid_item_image);
            TextView mTextView = (TextView) mGridItemLayout.findViewById(R.id.grid_item_label);
            LinearLayout mainLL = (LinearLayout) mGridItemLayout.findViewById(R.id.ll_main);
            // The menu is stored on the clicked view so the listener reads it from the tag instead
            // of capturing the loop index.
            mainLL.setTag(favouriteMenus.get(i));
            mainLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuModelClass menu = (MenuModelClass) v.getTag();
                    // Without a callback, clicks are ignored.
                    if (moveToMenu != null) {
                        moveToMenu.moveToMenu(menu);
                    }
                }
            });
            mTextView.setText(favouriteMenus.get(i).getMenuTitle());
            String url = favouriteMenus.get(i).getIconURL();
            // Null, empty and the literal text "null" in any case are all treated as "no icon".
            if (url != null && url.length() > 0 && !url.equalsIgnoreCase("null")) {
                Glide.with(context).load(url).into(mGridImageView);
            } else {
                mGridImageView.setImageResource(R.drawable.noimage);
            }
            holder.mMainMenuLL.addView(mGridItemLayout);
            j++;
        }
        ((ViewPager) container).addView(v);
        // The returned view is the key that isViewFromObject compares and destroyItem removes.
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }

    /**
     * Holds only the row container for one page; a new holder is made on each instantiateItem call
     * and is not reused.
     */
    public static class ViewHolder {
        public LinearLayout mMainMenuLL;
    }
}
