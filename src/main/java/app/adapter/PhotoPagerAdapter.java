/*
 * Pages through MyCreationItems in a ViewPager, inflating one image page per position and loading
 * its image with Glide. Each page's root view serves as its key, which is why isViewFromObject
 * compares the view and the key by identity. setItems swaps in the caller's list and notifies the
 * pager.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import write.alltext.onphoto.R;
import write.alltext.onphoto.model.MyCreationItems;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList items;
    private ImageView imageView;

    public PhotoPagerAdapter(Context context) {
        this.items = new ArrayList();
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        ((ViewPager) viewGroup).removeView((View) obj);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // A fresh page is inflated on every call, and the imageView field is overwritten each
        // time, so afterwards it refers to the most recently built page.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = this.inflater.inflate(R.layout.image_detail, null);
        this.imageView = inflate.findViewById(R.id.creations_detail_image);

        Glide.with(this.context).load(((MyCreationItems) this.items.get(i)).getImage()).into(imageView);
        ((ViewPager) viewGroup).addView(inflate, 0);
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public void setItems(ArrayList arrayList) {
        this.items = arrayList;
        notifyDataSetChanged();
    }
}
