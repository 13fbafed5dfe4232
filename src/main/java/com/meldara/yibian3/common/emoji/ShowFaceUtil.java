/*
 * Fills a ViewPager with emoji pages for a text field. showFace inflates one GridView and passes
 * it to SmileyGrid.initSimleGrid together with the id and token tables from Expressions and the
 * target TextView. It then wraps the list of grids in SimpleGridAdapter. The adapter never creates
 * views of its own; it attaches and detaches the grids it was given.
 */
package com.meldara.yibian3.common.emoji;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.meldara.yibian3.R;

import java.util.ArrayList;

public class ShowFaceUtil {

    public static void showFace(final Activity activity,ViewPager vpager,TextView content_et){
        int[] expressionImages;
        String[] expressionImageNames;
        expressionImages = Expressions.expressionImgs;
        expressionImageNames = Expressions.expressionImgNames;
        LayoutInflater inflater=LayoutInflater.from(activity);
        ArrayList<GridView> grids=new ArrayList<GridView>();
        // With a null parent, the layout params on the XML root are not applied until the pager
        // adds the grid.
        GridView grid = (GridView)inflater.inflate(R.layout.emoji_gridview, null);
        // Only one page is built, so getCount returns 1 and the pager cannot swipe.
        grids.add(grid);
        SmileyGrid.initSimleGrid(activity, expressionImages, expressionImageNames, grid, content_et);
        vpager.setAdapter(new SimpleGridAdapter(grids,inflater));
    }

    static class SimpleGridAdapter extends PagerAdapter{
        ArrayList<GridView> gridViewArrayList;
        LayoutInflater inflater;
        public SimpleGridAdapter(ArrayList<GridView> gridViewArrayList,LayoutInflater inflater){
            this.gridViewArrayList=gridViewArrayList;
            this.inflater=inflater;
        }
        @Override
        public int getCount() {return gridViewArrayList.size();}
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {container.removeView((View)object);}
        @Override
        public boolean isViewFromObject(View view, Object object) {return view==object;}
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same stored instance is added again each time the page is instantiated, so
            // destroyItem must detach it first.
            GridView grid = gridViewArrayList.get(position);
            container.addView(grid);
            return grid;
        }
    }
}
