/*
 * Shows the payment service's product list and lets the user buy items or consume one unit of an
 * item. onCreate registers mPaymentDelegate and starts a sync. When the sync succeeds, a
 * ProductsAdapter fills the ListView. Each row's two buttons carry their product as a view tag, so
 * mClickListener knows which item to act on. Purchase and consume callbacks swap the updated
 * product into the adapter. A successful purchase also records an unlock flag when the product is
 * owned, then finishes with RESULT_OK. A failed sync closes the screen.
 */
package com.dorredex.yumsters.talvetro;

import java.util.List;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetro.gamecenter.payment.PayableProduct;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.payment.PaymentDelegate;
import com.talvetro.gamecenter.payment.PaymentError;
import com.talvetro.gc.DGCInternal;
import com.talvetro.gc.request.BitmapRequest;

public class ProductsActivity extends Activity {
	
	/**
	 * Fetched once when the activity is constructed; this same instance receives the delegate and
	 * every purchase, consume and sync request.
	 */
	private PaymentAPI mAPI = PaymentAPI.getInstance();
	
	private ListView mProductsView;
	
	/**
	 * Stays null until a sync succeeds; the purchase and consume callbacks call replace on it to
	 * update a single row.
	 */
	private ProductsAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.products);
		
		mProductsView = (ListView) findViewById(R.id.lv_products);
		
		// 设置支付回调，并同步商品
		mAPI.setDelegate(mPaymentDelegate);
		// The delegate is set before the sync is requested, so the sync result has somewhere to
		// arrive.
		mAPI.syncProducts();
	}

	private PaymentDelegate mPaymentDelegate = new PaymentDelegate() {
		
		@Override
		public void onProductsSynced(List<PayableProduct> products) {
			
			// 同步成功后，把商品设置到列表中展示
			ProductsAdapter adapter = new ProductsAdapter(products);
			// A later successful sync builds a fresh adapter and replaces this one.
			mAdapter = adapter;
			mProductsView.setAdapter(adapter);
			
		}
		
		@Override
		public void onProductsSyncFailed(PaymentError error) {
			
			// 同步失败
			DGCInternal.getInstance().makeToast("同步道具失败", new Object[0]);
			// Without a product list there is nothing to show, so the screen closes.
			finish();
			
		}
		
		@Override
		public void onProductPurchased(PayableProduct product) {

			// 购买成功，提示商品个数
			DGCInternal.getInstance().makeToast("购买成功，现在总共有 " + product.num + " 个商品", new Object[0]);
			
			// 在列表中替换为新数据
			mAdapter.replace(product);
			
			// 如果已拥有该道具，在本地保存解锁状态
			if (mAPI.isProductOwned(product.identifier)) {
				// The flag lives in the private preferences file "settings" under "hasUnlocked".
				// commit writes it synchronously, and nothing here ever sets it back to false.
				SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("hasUnlocked", true);
				editor.commit();
			}
			
			// Hands the launching intent back with RESULT_OK. Every successful purchase closes the
			// screen, whether or not the product counts as owned.
			setResult(RESULT_OK, getIntent());
			finish();
			
		}
		
		@Override
		public void onProductPurchaseFailed(PayableProduct product, PaymentError error) {

			// 购买失败，提示原因
			DGCInternal.getInstance().makeToast(error.getErrorMessage(), new Object[0]);
			
		}
		
		@Override
		public void onProductConsumed(PayableProduct product) {
			
			// 消耗成功，提示商品个数
			DGCInternal.getInstance().makeToast("消耗成功，现在还共有 " + product.num + " 个商品", new Object[0]);
			// 在列表中替换为新数据
			mAdapter.replace(product);
			
		}
		
		@Override
		public void onProductConsumeFailed(PayableProduct product, PaymentError error) {
			
			// 消耗失败，提示原因
			DGCInternal.getInstance().makeToast(error.getErrorMessage(), new Object[0]);
			
		}
	};
	
	private OnClickListener mClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The tag is the product that getView attached to the button; the button's id picks
			// the action.
			PayableProduct pp = (PayableProduct) v.getTag();
			int id = v.getId();
			
			switch (id) {

			case R.id.b_purchase:
				
				// 购买商品
				mAPI.purchaseProduct(ProductsActivity.this, pp.identifier);
				break;
				
			case R.id.b_consume:
				
				// 消耗商品
				mAPI.consumeProduct(pp.identifier, 1);
				break;

			default:
				break;
			}
			
		}
	}; 
	
	/**
	 * Adapts the synced product list to list rows, with row position as the item id. It works on
	 * the list passed in rather than a copy.
	 */
	private final class ProductsAdapter extends BaseAdapter {
		
		private List<PayableProduct> mPayableProducts;
		
		public ProductsAdapter(List<PayableProduct> products) {
			mPayableProducts = products;
		}

		@Override
		public int getCount() {
			return mPayableProducts.size();
		}

		@Override
		public Object getItem(int position) {
			return mPayableProducts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Looks for the first entry with the same identifier and puts the new object at that
		 * index. If no entry matches, the product is appended. A null product or null list does
		 * nothing. Example: [A, B] with an updated B becomes [A, B'], while an unknown C gives [A,
		 * B, C].
		 */
		public void replace(PayableProduct pp) {
			if (pp == null || mPayableProducts == null) {
				return;
			}
			
			PayableProduct ppToReplace = null;
			for (PayableProduct product : mPayableProducts) {
				if (product.identifier.equals(pp.identifier)) {
					ppToReplace = product;
					break;
				}
			}
			
			int index = mPayableProducts.indexOf(ppToReplace);
			if (index >= 0) {
				mPayableProducts.set(index, pp);
			} else {
				mPayableProducts.add(pp);
			}
			// Redraws the visible rows so the new count appears.
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			PayableProduct pp = (PayableProduct) getItem(position);
			ImageView icon;
			TextView name;
			TextView type;
			TextView consumable;
			TextView num;
			Button btnPurchase;
			Button btnConsume;
			
			// Only a freshly inflated row gets the click listener. A recycled row already has one,
			// so only its content and tags are rebound.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.product_item, null);
				
				icon = (ImageView) convertView.findViewById(R.id.iv_product_icon);
				// The default image shows until the request fills the view from pp.icon. Resetting
				// it also clears the icon left behind by a recycled row.
				icon.setImageResource(R.drawable.dgc_icon_head_defualt);
				BitmapRequest.fillImageView(pp.icon, icon);
				
				name = (TextView) convertView.findViewById(R.id.tv_product_name);
				name.setText(pp.name);
				
				type = (TextView) convertView.findViewById(R.id.tv_product_type);
				type.setText("价格： " + pp.price + " 乐币");
				
				consumable = (TextView) convertView.findViewById(R.id.tv_product_consumable);
				if (pp.isConsumable) {
					consumable.setText("备注：可消耗型商品");
				} else {
					consumable.setText("备注：不需重复购买");
				}
				
				num = (TextView) convertView.findViewById(R.id.tv_product_num);
				num.setText("拥有：" + pp.num + "个");
				
				btnPurchase = (Button) convertView.findViewById(R.id.b_purchase);
				// Links this button to the row's product for mClickListener.
				btnPurchase.setTag(pp);
				btnPurchase.setOnClickListener(mClickListener);
				
				btnConsume = (Button) convertView.findViewById(R.id.b_consume);
				btnConsume.setTag(pp);
				btnConsume.setOnClickListener(mClickListener);
			} else {
				
				icon = (ImageView) convertView.findViewById(R.id.iv_product_icon);
				icon.setImageResource(R.drawable.dgc_icon_head_defualt);
				BitmapRequest.fillImageView(pp.icon, icon);
				
				name = (TextView) convertView.findViewById(R.id.tv_product_name);
				name.setText(pp.name);
				
				type = (TextView) convertView.findViewById(R.id.tv_product_type);
				type.setText("价格：" + pp.price + "乐币");
				
				consumable = (TextView) convertView.findViewById(R.id.tv_product_consumable);
				if (pp.isConsumable) {
					consumable.setText("备注：可消耗型商品");
				} else {
					consumable.setText("备注：不需重复购买");
				}
				
				num = (TextView) convertView.findViewById(R.id.tv_product_num);
				num.setText("拥有：" + pp.num + " 个");
				
				btnPurchase = (Button) convertView.findViewById(R.id.b_purchase);
				// The tag must be reset on reuse, or the button would act on the product the row
				// showed before.
				btnPurchase.setTag(pp);
				
				btnConsume = (Button) convertView.findViewById(R.id.b_consume);
				btnConsume.setTag(pp);
				
			}
			
			return convertView;
		}
	}

}
