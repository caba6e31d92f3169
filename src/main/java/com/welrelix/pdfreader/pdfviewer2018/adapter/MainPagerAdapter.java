/*
 * Pager adapter with three fixed pages, All PDF, Recent and Favorite, each a partial view created
 * once in the constructor and kept for the adapter's life. instantiateItem adds the matching view
 * to the container and returns that same view as the page key, which is why isViewFromObject
 * compares the two directly, and destroyItem removes it again. updateList refreshes all three
 * pages, while searchInList sends the query only to the page the ViewPager currently shows.
 */
package com.welrelix.pdfreader.pdfviewer2018.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.welrelix.pdfreader.pdfviewer2018.partial.FavoritePDFPartial;
import com.welrelix.pdfreader.pdfviewer2018.partial.ManagerPDFPartial;
import com.welrelix.pdfreader.pdfviewer2018.partial.RecentPDFPartial;

public class MainPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Needed so searchInList can find the page now on screen.
     */
    private ViewPager mPager;
    private ManagerPDFPartial managerPDFPartial;
    private RecentPDFPartial recentPDFPartial;
    private FavoritePDFPartial favoritePDFPartial;

    public MainPagerAdapter(Context mContext, ViewPager pager) {
        this.mContext = mContext;
        mPager = pager;
        // The three views are built once and re-added whenever the pager instantiates their page,
        // so their state survives being scrolled away.
        managerPDFPartial = new ManagerPDFPartial(mContext);
        recentPDFPartial = new RecentPDFPartial(mContext);
        favoritePDFPartial = new FavoritePDFPartial(mContext);
    }

    @Override
    public int getCount() {
        // Must match the cases 0 to 2 handled in instantiateItem, getPageTitle and searchInList.
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = null;

        switch (position) {
            case 0:
                layout = managerPDFPartial;
                break;

            case 1:
                layout = recentPDFPartial;
                break;

            case 2:
                layout = favoritePDFPartial;
                break;
            default:
                break;
        }
        container.addView(layout);
        return layout;
    }

    public void updateList() {
        managerPDFPartial.updateListPDF();
        recentPDFPartial.setLVFilePDF();
        favoritePDFPartial.setLVFilePDF();
        // PagerAdapter's default getItemPosition keeps existing pages in place, so the visible
        // views change only through the refresh calls above.
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 get an empty title.
        String title = "";

        switch (position) {
            case 0:
                title = "All PDF";
                break;
            case 1:
                title = "Recent";
                break;

            case 2:
                title = "Favorite";
                break;

            default:
                break;
        }
        return title;
    }

    public void searchInList(String query) {
        switch (mPager.getCurrentItem()) {
            case 0:
                managerPDFPartial.searchInList(query);
                break;

            case 1:
                recentPDFPartial.searchInList(query);
                break;

            case 2:
                favoritePDFPartial.searchInList(query);
                break;

            default:
                break;
        }

    }
}
