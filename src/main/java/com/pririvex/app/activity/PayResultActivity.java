/*
 * Shows the payment result for the order id passed in the "orderId" extra. Its buttons can go
 * back, view that order in OrderDetailActivity, open MainActivity while this screen stays open, or
 * use the "完成" title action, which closes this screen and opens MyTicketActivity.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pririvex.app.R;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;

public class PayResultActivity extends BaseActivity {
	private TitleBar titleBar;
	private Button seeOrder, backHome;
	private String orderId;

	@Override
	protected void onInitVariable() {
		// getExtras() must be non-null; a missing key yields "", which is then passed on to
		// OrderDetailActivity as the order id.
		orderId = this.getIntent().getExtras().getString("orderId", "");
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_pay_result);
		titleBar = (TitleBar) this.findViewById(R.id.title_bar);
		titleBar.setTitleText("支付结果");
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.getLeftImg().setOnClickListener(myClick);
		titleBar.setRightText("完成");
		titleBar.getRightText().setOnClickListener(myClick);
		seeOrder = (Button) this.findViewById(R.id.order_see);
		backHome = (Button) this.findViewById(R.id.back_home);
		seeOrder.setOnClickListener(myClick);
		backHome.setOnClickListener(myClick);
	}

	@Override
	protected void onLoadData() {
	}

	@Override
	protected void onRequestData() {
	}

	@Override
	protected void onUnLoadData() {
	}

	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				PayResultActivity.this.finish();
				break;
			case R.id.order_see:
				PayResultActivity.this
						.startActivity(new Intent(PayResultActivity.this, OrderDetailActivity.class).putExtra(
								"orderId", orderId));
				break;
			case R.id.back_home:
				PayResultActivity.this.startActivity(new Intent(PayResultActivity.this, MainActivity.class));
				break;
			case R.id.rightText:
				// finish() only marks this activity to close, so the startActivity call on the
				// next line still runs and opens the ticket screen.
				PayResultActivity.this.finish();
				PayResultActivity.this.startActivity(new Intent(PayResultActivity.this, MyTicketActivity.class));
				break;
			default:
				break;
			}
		}
	};

}
