/*
 * Shows a bottom popup as soon as the object is constructed, for choosing a product's colour, size
 * and quantity, then hands the choice to an AddShopCartCallBack to add to the cart or buy at once.
 * Choosing a colour rebuilds the size grid from that colour's underscore-separated stock string,
 * keeping only sizes whose stock is above zero. colorPosition, sizePosition and num therefore
 * describe the lists currently shown. The plus button caps num at the selected size's stock. The
 * host activity is dimmed while the popup is open and restored on dismiss.
 */
package com.zalbenia.huasenji.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.product.SizeHelpActivity;
import com.zalbenia.huasenji.adapter.product.AddShopCartColorAdapter;
import com.zalbenia.huasenji.adapter.product.AddShopCartSizeAdapter;
import com.zalbenia.huasenji.bean.ColorBean;
import com.zalbenia.huasenji.bean.ProductBean;
import com.zalbenia.huasenji.bean.SizeBean;
import com.zalbenia.huasenji.callback.AddShopCartCallBack;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.Options;
import com.zalbenia.huasenji.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择颜色尺寸
 */
public class AddShopcartPop {
	/**
	 * Index into getAllcolor() of the chosen colour; it starts at 0, matching the default
	 * flushSize(0) call.
	 */
	private int colorPosition;
	/**
	 * Index into the filtered size list held by sizeAdapter, not into getAllsize(); flushSize
	 * resets it to 0.
	 */
	private int sizePosition;
	private View parent;
	private PopupWindow popWindow;
	private Context context;
	/**
	 * Quantity to order; reset to 1 on a colour change and set to 0 or 1 by is0_Stock on a size
	 * change.
	 */
	private int num=1;
	private AddShopCartCallBack callback;
	/**
	 * Reused for every colour: flushSize clears and refills it before passing it to sizeAdapter.
	 */
	private List<SizeBean> sizeBeanList;
	private ProductBean productBean;
	private int stock;
	private AddShopCartSizeAdapter sizeAdapter;
	// 为true时不显示立即购买
	private boolean isproducrtchange;

	/**
	 * Building the object already shows the popup, so context must be an Activity (initView casts
	 * it), and setCallback must follow before the user taps either buy button.
	 */
	public AddShopcartPop(Context context, View parent,
			ProductBean productBean, boolean isproducrtchange) {
		this.context = context;
		this.parent = parent;
		this.isproducrtchange = isproducrtchange;

		this.productBean = productBean;
		sizeBeanList = new ArrayList<>();
		initView();
	}

	public AddShopCartCallBack getCallback() {
		return callback;
	}

	public void setCallback(AddShopCartCallBack callback) {
		this.callback = callback;
	}

	/**
	 * Inflates the layout and makes the popup as wide as CommonUtil.getWidth less dip2px(10). It
	 * wires the controls, dims the host activity to 40% alpha and shows the popup at the bottom;
	 * the dismiss listener sets alpha back to 1 so the activity is not left dim.
	 */
	private View initView() {
		View view = View.inflate(context, R.layout.pop_add_shopcart, null);
		popWindow = new PopupWindow(view,
				CommonUtil.getWidth(context) - CommonUtil.dip2px(context, 10),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		initAnmitation(view);
		initEvent(view);
		popWindow.setOutsideTouchable(true);
		final Activity activity = (Activity) context;
		final WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		params.alpha = 0.4f;
		activity.getWindow().setAttributes(params);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				activity.getWindow().setAttributes(params);
			}
		});
		// With Gravity.BOTTOM a negative y offset moves the popup down, here by 8 dp toward the
		// lower screen edge.
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0,
				CommonUtil.dip2px(context, -8));
		return view;
	}

	public void show(){

	}
	
	/**
	 * Slides the content up from 400 pixels below its place over 200 ms, together with an alpha
	 * rise from half to full opacity.
	 */
	private void initAnmitation(View view) {
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				400, 0);
		translateAnimation.setDuration(200);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		set.addAnimation(translateAnimation);
		set.addAnimation(alphaAnimation);
		view.startAnimation(set);
	}

	private void initEvent(View view) {
		view.findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popWindow.dismiss();
					}
				});
		view.findViewById(R.id.iv_help).setOnClickListener(
				new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
					 context.startActivity(new Intent(context, SizeHelpActivity.class));
					 }
				});
		final ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
		// Makes the head image a square, a quarter of the screen width less 30 dp. For example, a
		// width of 1080 and 30 dp = 90 px give (1080 - 90) / 4 = 247 px per side, the integer
		// division dropping the remainder.
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) iv_head
				.getLayoutParams();
		params.height = (CommonUtil.getWidth(context) - CommonUtil.dip2px(
				context, 30)) / 4;
		params.width = (CommonUtil.getWidth(context) - CommonUtil.dip2px(
				context, 30)) / 4;

		iv_head.setLayoutParams(params);

		// The first colour's image is shown by default, matching colorPosition 0.
		if (null != productBean && null != productBean.getAllcolor()
				&& productBean.getAllcolor().size() > 0) {
			if (null != productBean.getAllcolor().get(0).getShowimg()) {
				ImageLoader.getInstance().displayImage(
						productBean.getAllcolor().get(0).getShowimg(),
						iv_head, Options.getListOptions());
			}
		}

		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_name.setText(productBean.getName());

		final TextView tv_num = (TextView) view.findViewById(R.id.tv_num);

		MyGridView gridView_color = (MyGridView) view.findViewById(R.id.gridview_color);
		MyGridView gridview_size = (MyGridView) view.findViewById(R.id.gridview_size);



		final AddShopCartColorAdapter colorAdapter = new AddShopCartColorAdapter(context,productBean.getAllcolor());
		gridView_color.setAdapter(colorAdapter);

		sizeAdapter = new AddShopCartSizeAdapter(context, productBean.getAllsize());
		gridview_size.setAdapter(sizeAdapter);


		colorAdapter.setCallback(new AddShopCartColorAdapter.PositionCallBack() {

			@Override
			public void clickPosition(int position) {
				// Re-tapping the current colour does nothing, so the quantity is not reset without
				// need.
				if (colorPosition!= position) {
					ImageLoader.getInstance().displayImage(
							productBean.getAllcolor().get(position).getShowimg(),
							iv_head, Options.getListOptions());
					colorPosition = position;
					// A new colour has different stock, so the quantity starts over at 1.
					num=1;
					setNum(tv_num);
					Log.v("big_s", position+"position");

					//刷新尺寸的数据
					flushSize(position);
				}

			}
		});


		if (productBean.getAllcolor().size()>0){
			//默认为选中第0个item
			flushSize(0);
		}

		sizeAdapter.setCallback(new AddShopCartSizeAdapter.PositionCallBack() {
			@Override
			public void clickPosition(int position) {
				// Only a change of size re-checks stock, through is0_Stock, which sets num again.
				if (sizePosition != position) {
					sizePosition = position;
					is0_Stock(tv_num);

				}
			}
		});
		tv_price.setText("￥"+productBean.getDiscountprice());
		TextView tv_jian = (TextView) view.findViewById(R.id.tv_jian);
		TextView tv_jia = (TextView) view.findViewById(R.id.tv_jia);
		tv_jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//思路: 取出当前颜色 多个尺码的库存量
				//做一次字符串的切割, 将总的库存切分成数组
				//挑出库存大于0的号码
				//加号触发后，判断 num  和当前库存量（是 listSize.get(sizePosition)），哪个大，也就是加号触发后，不能超过那个item的库存

				//  判断库存量是多少
				if (productBean.getAllcolor().get(colorPosition).getStock_nums()!=null){
					String stockStr=productBean.getAllcolor().get(colorPosition).getStock_nums();
					String [] stock= stockStr.split("_");
					List<Integer>  listSize=new ArrayList<Integer>();
					// For example, "3_0_5" gives listSize [3, 5], in the same order as the
					// filtered sizes in sizeAdapter, so with sizePosition 1 the cap is 5. A
					// non-numeric part makes parseInt throw NumberFormatException, and a colour
					// whose stock_nums is null leaves the plus button doing nothing.
					for (int i = 0; i < stock.length; i++) {
						if (Integer.parseInt(stock[i].trim())>0){
							listSize.add(Integer.parseInt(stock[i].trim()));
						}
					}
					// The quantity may never exceed the stock of the selected size; a colour with
					// no size in stock has none.
					if (listSize.isEmpty() || num >= listSize.get(sizePosition)){
						ToastUtil.showToast("库存不足");
					}else {
						num++;
						setNum(tv_num);
					}
				}
			}
		});
		tv_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button never takes the quantity below 1.
				if (num > 1){
					num--;
					setNum(tv_num);
				}
			}
		});
		// Here the popup closes first and the callback runs after it.
		view.findViewById(R.id.iv_addshopcart).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.v("coloriD",  productBean.getAllcolor().get(colorPosition).toString());
						// A colour with no size in stock has nothing to add.
						if (sizeAdapter.getList().isEmpty()) {
							ToastUtil.showToast("暂无库存");
							return;
						}
						disMiss();
						// Sends the id of the size in the filtered list, the colour's cid and the
						// product id, so sizePosition must index sizeAdapter.getList().
						callback.addShopcart(num, sizeAdapter.getList()
								.get(sizePosition).getId(), productBean
								.getAllcolor().get(colorPosition).getCid(),
								productBean.getId());
					}
				});
		//isproducrtchange为true时，不展示立即购买的按钮
		ImageView iv_quick_buy = (ImageView) view.findViewById(R.id.iv_quick_buy);

		if (isproducrtchange) {
			// INVISIBLE, unlike GONE, keeps the button's space in the layout.
			iv_quick_buy.setVisibility(View.INVISIBLE);
		}else{
			iv_quick_buy.setVisibility(View.VISIBLE);
		}
		iv_quick_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Here the callback runs before the popup closes. A quantity of 0 means the chosen
				// size has no stock, an empty size list that the colour has none.
				if(num!=0 && !sizeAdapter.getList().isEmpty()){
					callback.quickBuy(num, sizeAdapter.getList()
							.get(sizePosition).getId(), productBean.getAllcolor()
							.get(colorPosition).getCid(), productBean.getId());
					disMiss();
				}else{
					ToastUtil.showToast("暂无库存");
				}

			}
		});

	}

	/**
	 * 判断库存是否为0
	 */
	private void is0_Stock(TextView tv_num) {
		// Rebuilds the positive stock counts of the current colour, which line up with the
		// filtered size list, and reads the count at sizePosition: 0 sets num to 0 with a toast,
		// any other value sets num to 1.
		String stockStr=productBean.getAllcolor().get(colorPosition).getStock_nums();
		String [] stock= stockStr.split("_");
		List<Integer>  listSize=new ArrayList<Integer>();
		for (int i = 0; i < stock.length; i++) {
			if (Integer.parseInt(stock[i].trim())>0){
				listSize.add(Integer.parseInt(stock[i].trim()));
			}
		}

		if (listSize.get(sizePosition)==0){
			ToastUtil.showToast("库存不足");
			num=0;
			setNum(tv_num);
		}else{
			num=1;
			setNum(tv_num);
		}
	}

	/**
	 * 刷新尺码的值
	 * @param position
	 */
	private void flushSize(int position) {
		// Keeps size i of getAllsize() only when the i-th stock part is above zero, so stock_nums
		// must not have more parts than getAllsize() has entries. For example, "3_0_5" keeps sizes
		// 0 and 2. A null or empty string leaves the previous size list and selection unchanged.
		String stockNumsStr = productBean.getAllcolor().get(position).getStock_nums();
		if (!TextUtils.isEmpty(stockNumsStr)){
			String[] stock = stockNumsStr.split("_");
			sizeBeanList.clear();
			for (int i = 0; i < stock.length; i++) {
				if (Integer.parseInt(stock[i].trim())>0){
					sizeBeanList.add(productBean.getAllsize().get(i));
				}
			}
			sizeAdapter.setList(sizeBeanList);
			// The first in-stock size becomes selected in both the adapter and sizePosition,
			// keeping the two in step.
			sizeAdapter.setSelectPosition(0);
			sizePosition = 0;
			sizeAdapter.notifyDataSetChanged();
		}
	}

	private void setNum(TextView tv_num) {
		tv_num.setText(num+"");
	}

	/**
	 * Closing through here also fires the dismiss listener, which sets the activity's alpha back
	 * to 1.
	 */
	public  void disMiss() {
		if (popWindow != null){
			popWindow.dismiss();
		}
	}

	public boolean isShow() {
		if (popWindow != null) {
			return popWindow.isShowing();
		}else{
			return false;
		}
	}

}
