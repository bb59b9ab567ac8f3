/*
 * Turns a list of GoodsItem records into list rows. Each item's own type picks one of two row
 * layouts, and an adapter-wide mode set with setType adds extra controls. getView inflates a row
 * only when the list offers no recycled view, caches the row's child views in a ViewHolder kept as
 * the view tag, and then binds the icon, prices, sales count and source badge on every call. In
 * attention mode the row's attention view reports clicks with the row position to the
 * OnClickItemListener. In low-discount mode the row shows the ratio of price to original price.
 */
package com.nortero.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortero.R;
import com.nortero.bean.GoodsItem;
import com.nortero.utils.Utils;

import java.util.List;

public class ListViewAdapter extends BaseAdapter 
{
	/**
	 * Adapter-wide modes for setType; they are separate from the per-item view types that
	 * getItemViewType returns.
	 */
	public static int EM_TYPE_NORMAL = 0;
	public static int EM_TYPE_ATTENATION  = EM_TYPE_NORMAL + 1;
	public static int EM_TYPE_LOW_DISCOUNT  = EM_TYPE_NORMAL + 2;

	private List<GoodsItem> items = null;
	Context mContext = null;
	protected LayoutInflater inflater;
	protected DisplayImageOptions options;//图片加载参数设置
	
	/**
	 * Read when a row is inflated, to look up the attention or trips views, and again on every
	 * bind. Call setType before rows are created, because rows inflated earlier keep null
	 * attention and trips fields and skip those extras.
	 */
	private int type = EM_TYPE_NORMAL;
	public void setType(int type) {
		this.type = type;
	}
	public void setListener(OnClickItemListener listener) {
		this.listener = listener;
	}

	/**
	 * Read when the click happens, not when the row is bound, so a listener set later still gets
	 * clicks from rows that already exist.
	 */
	OnClickItemListener listener = null;
	public interface OnClickItemListener{
		public void onClick(int position);
	}

	public ListViewAdapter(Context context, List<GoodsItem> items) {
		this.mContext = context;
		this.items = items;
		inflater = LayoutInflater.from(mContext);
		options = Utils.getDefultIconDisplayImageOptions();
	}
	public ListViewAdapter(Context context) {
		this(context, null);
	}

	/**
	 * Unlike setItems, this also calls notifyDataSetChanged so the list redraws.
	 */
	public void changeData(List<GoodsItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return null == items ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null == items ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    GoodsItem item = (GoodsItem)getItem(position);
		ViewHolder holder = null;
		// The item's own type, 0 or 1, picks the layout; it is distinct from the adapter mode in
		// the field this.type.
		int type = getItemViewType(position);
		if(convertView == null)  {
			holder = new ViewHolder();
			switch (type)  {
				case 0:
					convertView = inflater.inflate(R.layout.list_view_item_goods_style_0, null);
					holder.icon = (ImageView) convertView.findViewById(R.id.icon); 
					holder.title = (TextView) convertView.findViewById(R.id.title);
					holder.price = (TextView) convertView.findViewById(R.id.price);
					holder.salesVolume = (TextView) convertView.findViewById(R.id.sell_count);
					holder.originalPrice = (TextView) convertView.findViewById(R.id.original_price);
					holder.source = (ImageView) convertView.findViewById(R.id.source);

					// The strike-through on the original price is set only for layout 0.
					holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					if(this.type == EM_TYPE_ATTENATION) {
						holder.attention = convertView.findViewById(R.id.attention);
						holder.attention.setVisibility(View.VISIBLE);
					} else if(this.type == EM_TYPE_LOW_DISCOUNT) {
						holder.trips = (TextView) convertView.findViewById(R.id.trips);
						convertView.findViewById(R.id.free).setVisibility(View.GONE);
						holder.trips.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					convertView = inflater.inflate(R.layout.list_view_item_goods_style_1, null);
					holder.icon = (ImageView) convertView.findViewById(R.id.icon); 
					holder.title = (TextView) convertView.findViewById(R.id.title);
					holder.price = (TextView) convertView.findViewById(R.id.price);
					holder.salesVolume = (TextView) convertView.findViewById(R.id.sell_count);
					holder.originalPrice = (TextView) convertView.findViewById(R.id.original_price);
					holder.source = (ImageView) convertView.findViewById(R.id.source);
					
				default:break;
			}
			// Keeping the holder as the tag lets recycled views skip the findViewById lookups.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		if(null != holder) {
		    String url = item.getIcon();
            // Image loading is skipped for a null or empty URL.
            if(url != null && url.length() > 0) {
                ImageLoader.getInstance().displayImage(url , holder.icon, options);
            }
			holder.title.setText(item.getTitle());
			holder.price.setText("￥" + item.getPrice());
			holder.originalPrice.setText("￥" + item.getOriginalPrice());
			holder.salesVolume.setText(item.getSalesVolume() + "人已购买");
			// Source 1 and source 0 each show their own drawable; any other value hides the badge.
			if(item.getSource() == 1) {
			    holder.source.setImageResource(R.drawable.icon_tmall);
	            holder.source.setVisibility(View.VISIBLE);
			} else if(item.getSource() == 0) {
			    holder.source.setImageResource(R.drawable.icon_taobao);
			    holder.source.setVisibility(View.VISIBLE);
			} else {
			    holder.source.setVisibility(View.GONE);
			}
			if(this.type == EM_TYPE_ATTENATION) {
				if(holder.attention != null) {
					final int pos = position;
					// A new listener is attached on every bind, so a recycled row reports its
					// current position and not the one it was created for.
					holder.attention.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(listener != null) {
								listener.onClick(pos);
							}
						}
					});
				}
			} else if(this.type == EM_TYPE_LOW_DISCOUNT) {
				// For example, price "39.9" and original price "99.9" give 399 / 99.9 = 3.994,
				// which is formatted with one decimal as "4.0 折". Text that Double.valueOf cannot
				// parse, or null, lands in the catch block and leaves disc empty.
				String disc = "";
				try {
				   double price = Double.valueOf(item.getPrice());
				   double originalPrice = Double.valueOf(item.getOriginalPrice());
		           double discount = price*10.0/originalPrice;
		           disc = String.format("%1$.1f", discount);
		           disc += " 折";
				} catch(Exception ignore) {}
				if(holder.trips != null) {
					holder.trips.setText(disc);
				}
		     }
		}
		return convertView;
	}

	/**
	 * Swaps the list without calling notifyDataSetChanged, so the list view is not told to redraw.
	 */
	public void setItems(List<GoodsItem> items) {
		this.items = items;
	}
	
	/**
	 * Returns the item's getType value. The list view expects a value from 0 to getViewTypeCount()
	 * - 1, so every item must have type 0 or 1.
	 */
	@Override
	public int getItemViewType(int position) {
	    GoodsItem item = (GoodsItem)getItem(position);
	    return item.getType();
	}
	
	@Override
	public int getViewTypeCount() {
	    return 2;
	}

	/**
	 * Child views of one row, found once at inflation; attention and trips stay null unless the
	 * matching mode was active at that time.
	 */
	static public class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView price;
		public TextView originalPrice;
		public TextView salesVolume;
		public ImageView source;
		public TextView    trips;     //降价幅度
		public View  attention;    //加入关注
	}
}
