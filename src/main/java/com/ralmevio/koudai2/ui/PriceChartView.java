/*
 * Draws a three-step price comparison chart: guide price, dealer price and retail price as points
 * on a falling line, with shaded areas and two savings labels. Callers set the three price
 * strings, and the view draws them in onDraw. The setters do not call invalidate, so values set
 * after a draw appear only on the next redraw. Every coordinate and the text-size tier come from
 * the screen width read once in the constructor, not from the view's measured size.
 */
package com.ralmevio.koudai2.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.View;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.util.DisplayUtil;
import com.ralmevio.koudai2.util.LogUtil;

import java.text.DecimalFormat;

/**
 * 价格图表
 * 
 */
public class PriceChartView extends View {
	private String guidePriceStr;
	private String brandShopPriceStr;
	private String retailPriceStr;
	/**
	 * Pixel width of the screen, used as the unit for every x and y. Y reaches 0.806 of it, so a
	 * 1080-px screen needs about 870 px of height.
	 */
	private int screenWidth;
	private DecimalFormat priceFormat;
	private float textSizeLarge = 45f;
	private float textSizeMedium = 40f;
	private float textSizeSmall = 35f;


	public PriceChartView(Context context, Activity activity) {
		super(context);
		screenWidth = DisplayUtil.getScreenWidth(activity);
		LogUtil.debug("屏幕宽度(px) == ", screenWidth + "");
		// The test is strictly greater: a 1280-px screen keeps the 45/40/35 sizes, while a 1440-px
		// screen gets 55/50/45.
		if(screenWidth>1280){
			textSizeLarge = 55f;
			textSizeMedium = 50f;
			textSizeSmall = 45f;
		}
		// Always two decimals with at least one integer digit; for example, 2.2 becomes "2.20" and
		// 0.5 becomes "0.50".
		priceFormat = new DecimalFormat("#0.00");
	}

	public void setGuidePriceStr(String guidePriceStr) {
		this.guidePriceStr = guidePriceStr;
	}

	public void setBrandShopPriceStr(String brandShopPriceStr) {
		this.brandShopPriceStr = brandShopPriceStr;
	}

	public void setRetailPriceStr(String retailPriceStr) {
		this.retailPriceStr = retailPriceStr;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// 所有坐标均按屏幕宽度的比例计算
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A new Paint and each Path are allocated on every draw. reset() between elements clears
		// colour, text size, style, shader and path effect, which is why anti-aliasing is set
		// again each time.
		Paint p = new Paint();
		p.setAntiAlias(true);// 设置画笔的抗锯齿效果
		// 第一级
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(R.color.text_color_black));
		p.setTextSize(textSizeMedium);
		// Each level draws value text, a gray label below it, and a short tick ending at its point
		// on the line. The first point is (0.185, 0.185) of screen width, for example (199.8,
		// 199.8) at 1080 px.
		canvas.drawText(guidePriceStr+"万", (float) (screenWidth * 0.028), (float) (screenWidth * 0.213), p);
		p.reset();
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(R.color.text_color_gray));
		p.setTextSize(textSizeSmall);
		canvas.drawText("官方指导价", (float) (screenWidth * 0.028), (float) (screenWidth * 0.25), p);
		p.reset();
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(R.color.text_color_black));
		canvas.drawLine((float) (screenWidth * 0.158), (float) (screenWidth * 0.185), (float) (screenWidth * 0.185),
				(float) (screenWidth * 0.185), p);
		// 第二级
		p.reset();
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(R.color.text_color_black));
		p.setTextSize(textSizeMedium);
		canvas.drawText(brandShopPriceStr+"万", (float) (screenWidth * 0.389), (float) (screenWidth * 0.491), p);
		p.reset();
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(R.color.text_color_gray));
		p.setTextSize(textSizeSmall);
		canvas.drawText("4S店售价", (float) (screenWidth * 0.389), (float) (screenWidth * 0.528), p);
		p.reset();
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(R.color.text_color_black));
		canvas.drawLine((float) (screenWidth * 0.528), (float) (screenWidth * 0.463), (float) (screenWidth * 0.556),
				(float) (screenWidth * 0.463), p);
		// 第三级
		p.reset();
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(R.color.text_color_red));
		p.setTextSize(textSizeMedium);
		canvas.drawText(retailPriceStr+"万", (float) (screenWidth * 0.759), (float) (screenWidth * 0.769), p);
		p.reset();
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(R.color.text_color_gray));
		p.setTextSize(textSizeSmall);
		canvas.drawText("安途售价", (float) (screenWidth * 0.759), (float) (screenWidth * 0.806), p);
		p.reset();
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(R.color.text_color_black));
		canvas.drawLine((float) (screenWidth * 0.898), (float) (screenWidth * 0.741), (float) (screenWidth * 0.926),
				(float) (screenWidth * 0.741), p);
		// 背景
		p.reset();
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(R.color.background_gray));
		p.setStyle(Paint.Style.FILL);
		// Gray fill above the price line: the outline follows the line from the first point to the
		// third, rises to y 0.093 and closes back along the top.
		Path path = new Path();
		path.moveTo((float) (screenWidth * 0.185), (float) (screenWidth * 0.093));
		path.lineTo((float) (screenWidth * 0.185), (float) (screenWidth * 0.185));
		path.lineTo((float) (screenWidth * 0.556), (float) (screenWidth * 0.463));
		path.lineTo((float) (screenWidth * 0.926), (float) (screenWidth * 0.741));
		path.lineTo((float) (screenWidth * 0.926), (float) (screenWidth * 0.093));
		path.close();
		canvas.drawPath(path, p);
		// 背景2
		p.reset();
		p.setAntiAlias(true);
		
		// The gradient runs from (0.556, 0.370) to the third point. Null positions spread the four
		// colours evenly, and CLAMP extends the end colours beyond it.
		Shader mShader = new LinearGradient((float) (screenWidth * 0.556), (float) (screenWidth * 0.370), (float) (screenWidth * 0.926),
				(float) (screenWidth * 0.741),
				new int[] {Color.parseColor("#fbd9a1"), Color.parseColor("#ffdead"), Color.parseColor("#fee9c8"),  Color.parseColor("#fff2de")}, null, Shader.TileMode.CLAMP);

		p.setShader(mShader);

		// Covers only the right segment, between x 0.556 and 0.926, from y 0.370 down to the line,
		// and is drawn over the gray fill.
		Path path2 = new Path();
		path2.moveTo((float) (screenWidth * 0.556), (float) (screenWidth * 0.370));
		path2.lineTo((float) (screenWidth * 0.556), (float) (screenWidth * 0.463));
		path2.lineTo((float) (screenWidth * 0.926), (float) (screenWidth * 0.741));
		path2.lineTo((float) (screenWidth * 0.926), (float) (screenWidth * 0.370));
		path2.close();
		canvas.drawPath(path2, p);
		// 第一条线
		p.reset();
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(R.color.text_color_black));
		// Drawn after both fills so the price line stays on top of them.
		canvas.drawLine((float) (screenWidth * 0.185), (float) (screenWidth * 0.185), (float) (screenWidth * 0.556),
				(float) (screenWidth * 0.463), p);
		canvas.drawLine((float) (screenWidth * 0.556), (float) (screenWidth * 0.463), (float) (screenWidth * 0.926),
				(float) (screenWidth * 0.741), p);
		// 虚线框
		DashPathEffect effect = new DashPathEffect(new float[] { 20, 10, 20, 10 }, 0);
		p.reset();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.DKGRAY);
		// The bracket rises from the first point to y 0.028 and turns right only as far as x
		// 0.426, leaving room for the savings text that starts at x 0.463. path4 mirrors it from
		// the third point back to 0.667.
		Path path3 = new Path();
		path3.moveTo((float) (screenWidth * 0.185), (float) (screenWidth * 0.185));
		path3.lineTo((float) (screenWidth * 0.185), (float) (screenWidth * 0.028));
		path3.lineTo((float) (screenWidth * 0.426), (float) (screenWidth * 0.028));
		p.setPathEffect(effect);
		canvas.drawPath(path3, p);
		p.reset();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.DKGRAY);
		Path path4 = new Path();
		path4.moveTo((float) (screenWidth * 0.926), (float) (screenWidth * 0.741));
		path4.lineTo((float) (screenWidth * 0.926), (float) (screenWidth * 0.028));
		path4.lineTo((float) (screenWidth * 0.667), (float) (screenWidth * 0.028));
		p.setPathEffect(effect);
		canvas.drawPath(path4, p);
		// 中间虚线
		p.reset();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(getResources().getColor(R.color.yellow_light));
		// Same bracket shape at y 0.306 around the second savings text at x 0.630, leaving an
		// opening from x 0.611 to 0.833.
		Path path5 = new Path();
		path5.moveTo((float) (screenWidth * 0.556), (float) (screenWidth * 0.370));
		path5.lineTo((float) (screenWidth * 0.556), (float) (screenWidth * 0.306));
		path5.lineTo((float) (screenWidth * 0.611), (float) (screenWidth * 0.306));
		p.setPathEffect(effect);
		canvas.drawPath(path5, p);
		
		p.reset();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(getResources().getColor(R.color.yellow_light));
		Path path6 = new Path();
		path6.moveTo((float) (screenWidth * 0.926), (float) (screenWidth * 0.370));
		path6.lineTo((float) (screenWidth * 0.926), (float) (screenWidth * 0.306));
		path6.lineTo((float) (screenWidth * 0.833), (float) (screenWidth * 0.306));
		p.setPathEffect(effect);
		canvas.drawPath(path6, p);
		// 省多少钱
		p.reset();
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(R.color.text_color_black));
		p.setTextSize(textSizeLarge);
		// Savings are guide minus retail; if either is empty, it prints 节省0万. Non-numeric text
		// makes parseDouble throw NumberFormatException inside onDraw. For example, "20.5" and
		// "18.3" give about 2.2, drawn as 节省2.20万, and a retail price above the guide price gives
		// a negative amount.
		if (!TextUtils.isEmpty(guidePriceStr) && !TextUtils.isEmpty(retailPriceStr)) {
			double jianAnDouble1 = Double.parseDouble(guidePriceStr)
					- Double.parseDouble(retailPriceStr);
			canvas.drawText("节省"+priceFormat.format(jianAnDouble1)+"万",
					(float) (screenWidth * 0.463), (float) (screenWidth * 0.046), p);
		} else {
			canvas.drawText("节省0万",
					(float) (screenWidth * 0.463), (float) (screenWidth * 0.046), p);
		}
		p.reset();
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(R.color.text_color_red));
		p.setTextSize(textSizeLarge);
		// Same rule for dealer minus retail, drawn in red near the right segment.
		if (!TextUtils.isEmpty(brandShopPriceStr) && !TextUtils.isEmpty(retailPriceStr)) {
			double jianAnDouble2 = Double.parseDouble(brandShopPriceStr)
					- Double.parseDouble(retailPriceStr);
			canvas.drawText("节省"+priceFormat.format(jianAnDouble2)+"万",
					(float) (screenWidth * 0.630), (float) (screenWidth * 0.324), p);
		} else {
			canvas.drawText("节省0万",
					(float) (screenWidth * 0.630), (float) (screenWidth * 0.324), p);
		}
	}
}
