/*
 * Draws a tide chart on an Android view. Each value in mdate is a minute count; mhourMap maps it
 * to a level, and the view plots it as a dot on a 24-step hour axis, joins the dots with a line,
 * and adds a dashed red selection line with two boxes showing the selected level in cm and its
 * time. Callers set mhourMap and mhourdate, then call reloadData, which copies the minutes into
 * mdate and resets the selection. Each onDraw recomputes the layout from the view size and calls
 * show, which rebuilds the mlinexs and mlineys pixel lists. A press goes through onTouchEvent to
 * the gesture listener, which hit-tests those lists, moves the selection and requests a redraw.
 */
package com.calrelix.nmefc.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.calrelix.nmefc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Drawing starts only once mdate holds values, and at that point mhourMap must be non-null and
 * non-empty, because minLevel and maxLevel index into its sorted values without checks.
 */
public class TidalView extends View{

	private Context context;//上下文
	/**
	 * Keys are compared by their string form in the lookups, so a minute matches a key whose
	 * toString gives the same digits.
	 */
	private Map<Integer, Integer> mhourMap;//分钟和高度集合(此集合开发接口和自己添加数据x值都是相当于分钟值)
	/**
	 * Read only by reloadData, which copies it into mdate.
	 */
	private List mhourdate;//分钟集合(此集合开发接口和自己添加数据x值都是相当于分钟值)
	/**
	 * Only the first four entries are compared in setDotColor; a null or empty list colours every
	 * dot red.
	 */
	private List listHigh = new ArrayList();//需要高亮的分钟值集合(匹配的点显示为蓝色)
	/**
	 * Entries are parsed through toString, so each must print as an integer.
	 */
	private List mdate;//用于显示的分钟集合
	private GestureDetectorCompat mDetector;//手势
	/**
	 * One entry per mdate index, rebuilt on each draw and set to null by reloadData; onDown
	 * hit-tests against it.
	 */
	private List<Integer> mlinexs;//x点
	private List<Integer> mlineys;//y点
	/**
	 * Reset to 0 in onDraw before each draw and added to every x that sits on the y axis.
	 */
	private int mlineCountx = 0;//x轴起点偏移
	/**
	 * Set to mArrowx2 in onDraw; the y around which the up-arrow is drawn.
	 */
	private int mlineCounty;//纵坐标起点位置
	/**
	 * Reset in onDraw and advanced by mAddition once per point in show.
	 */
	private int mtimeCountx = 0;//小时刻度的x坐标位移
	private int mHighCount;//纵坐标高度
	private int mAxisEnd;//横坐标宽度
	/**
	 * Index into mdate whose level and time fill the label boxes.
	 */
	private int mindex=0;//选中点的下标
	/**
	 * onDown moves it to the tapped point; reloadData moves it back to the axis.
	 */
	private int currentX=20;//选中线的x坐标
	/**
	 * Set in onDraw to 40% of mHighCount; yOfLevel keeps this space free of the curve.
	 */
	private int mCounty;//纵向留白高度
	
	private Resources r;
	private Paint mPaint = new Paint();
	private int mAddition;
	
	/**
	 * Subtracted from the hour in xOfPoint, so a value of 60 lands on the y axis; being static,
	 * all instances share it.
	 */
	private static int mTimeMark = 1;//小时偏移量
	
	private int[] mTimeText = {0,1,2,3,4,5,6,7,8,9,10,11};
	
	/**
	 * mTextx is read from the same resource as mLinex and serves as the half-width of the tap box
	 * in onDown.
	 */
	private float mArrowx,mArrowy,mLinex,mArrowx2,mTextx,mTextx2,mTexty2,mExceed,mExceed2;
	
	
	private float mDot;//点大小
	private float mLine;//线大小
	
	/**
	 * Label box height, box width, and the time box's offset up from the x axis.
	 */
	private float bg_text_height,
  			   bg_text_weight,bg_text_weight2;
	
	/**
	 * All three constructors run the same setup, so a field initialised here must be added to
	 * each.
	 */
	public TidalView(Context context) {
		super(context);
		this.context=context;
		mDetector = new GestureDetectorCompat(context, new MyGestureListener());
		mhourdate = new ArrayList();
		mdate = new ArrayList();
		r = getResources();
		mDot = r.getDimension(R.dimen.tidalfc_tidalview_dotsize);
		mLine = r.getDimension(R.dimen.tidalfc_tidalview_linesize);
		
		
		bg_text_height = r.getDimension(R.dimen.tidalfc_tidalview_bg_text_height);
		bg_text_weight = r.getDimension(R.dimen.tidalfc_tidalview_bg_text_weight);
		bg_text_weight2 = r.getDimension(R.dimen.tidalfc_tidalview_bg_text_weight2);
		
		//坐标轴箭头
		mArrowx = r.getDimension(R.dimen.tidalfc_tidalview_mArrowx);
		mArrowy = r.getDimension(R.dimen.tidalfc_tidalview_mArrowy);
		//横坐标距顶部距离
		mArrowx2 = r.getDimension(R.dimen.tidalfc_tidalview_mArrowx2);
		//横坐标两侧箭头距坐标长度
		mLinex = r.getDimension(R.dimen.tidalfc_tidalview_mLinex);
		//触碰文字指向点距触碰点距离
		mTextx = r.getDimension(R.dimen.tidalfc_tidalview_mLinex);
		//触碰背景text与背景边框距离
		mTextx2 = r.getDimension(R.dimen.tidalfc_tidalview_mTextBgx2);
		//触碰背景text与背景边框距离
		mTexty2 = r.getDimension(R.dimen.tidalfc_tidalview_mTextBgy2);
		//触碰点与终点差距
		mExceed = r.getDimension(R.dimen.tidalfc_tidalview_mExceed);
		mExceed2 = r.getDimension(R.dimen.tidalfc_tidalview_mExceed2);
	}

	public TidalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        mDetector = new GestureDetectorCompat(context, new MyGestureListener());
        mhourdate = new ArrayList();
		mdate = new ArrayList();
        r = getResources();
        mDot = r.getDimension(R.dimen.tidalfc_tidalview_dotsize);
		mLine = r.getDimension(R.dimen.tidalfc_tidalview_linesize);
		
		
		bg_text_height = r.getDimension(R.dimen.tidalfc_tidalview_bg_text_height);
		bg_text_weight = r.getDimension(R.dimen.tidalfc_tidalview_bg_text_weight);
		bg_text_weight2 = r.getDimension(R.dimen.tidalfc_tidalview_bg_text_weight2);
		
		//坐标轴箭头
		mArrowx = r.getDimension(R.dimen.tidalfc_tidalview_mArrowx);
		mArrowy = r.getDimension(R.dimen.tidalfc_tidalview_mArrowy);
		//横坐标距顶部距离
		mArrowx2 = r.getDimension(R.dimen.tidalfc_tidalview_mArrowx2);
		//横坐标两侧箭头距坐标长度
		mLinex = r.getDimension(R.dimen.tidalfc_tidalview_mLinex);
		//触碰文字指向点距触碰点距离
		mTextx = r.getDimension(R.dimen.tidalfc_tidalview_mLinex);
		//触碰背景text与背景边框距离
		mTextx2 = r.getDimension(R.dimen.tidalfc_tidalview_mTextBgx2);
		//触碰背景text与背景边框距离
		mTexty2 = r.getDimension(R.dimen.tidalfc_tidalview_mTextBgy2);
		//触碰点与终点差距
		mExceed = r.getDimension(R.dimen.tidalfc_tidalview_mExceed);
		mExceed2 = r.getDimension(R.dimen.tidalfc_tidalview_mExceed2);
	}

	public TidalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
        mDetector = new GestureDetectorCompat(context, new MyGestureListener());
        mhourdate = new ArrayList();
		mdate = new ArrayList();
        r = getResources();
        mDot = r.getDimension(R.dimen.tidalfc_tidalview_dotsize);
		mLine = r.getDimension(R.dimen.tidalfc_tidalview_linesize);
        
        bg_text_height = r.getDimension(R.dimen.tidalfc_tidalview_bg_text_height);
		bg_text_weight = r.getDimension(R.dimen.tidalfc_tidalview_bg_text_weight);
		bg_text_weight2 = r.getDimension(R.dimen.tidalfc_tidalview_bg_text_weight2);
        
        //坐标轴箭头
		mArrowx = r.getDimension(R.dimen.tidalfc_tidalview_mArrowx);
		mArrowy = r.getDimension(R.dimen.tidalfc_tidalview_mArrowy);
		//横坐标距顶部距离
		mArrowx2 = r.getDimension(R.dimen.tidalfc_tidalview_mArrowx2);
		//横坐标两侧箭头距坐标长度
		mLinex = r.getDimension(R.dimen.tidalfc_tidalview_mLinex);
		//触碰文字指向点距触碰点距离
		mTextx = r.getDimension(R.dimen.tidalfc_tidalview_mLinex);
		//触碰背景text与背景边框距离
		mTextx2 = r.getDimension(R.dimen.tidalfc_tidalview_mTextBgx2);
		//触碰背景text与背景边框距离
		mTexty2 = r.getDimension(R.dimen.tidalfc_tidalview_mTextBgy2);
		//触碰点与终点差距
		mExceed = r.getDimension(R.dimen.tidalfc_tidalview_mExceed);
		mExceed2 = r.getDimension(R.dimen.tidalfc_tidalview_mExceed2);
	}

	/**
	 * Layout is recomputed from the current size on every draw. Example: 1000×600 with mArrowx 40
	 * and mArrowx2 30 gives mHighCount 550, mAxisEnd 920, mAddition (920-40)/24 = 36 and mCounty
	 * 220.
	 */
	@Override
	   protected void onDraw(Canvas canvas) {
	      // 50 px below the x axis are kept for the hour labels. mCounty, 40% of the height, is
	      // vertical margin used by yOfLevel.
	      mHighCount = getHeight()-50;
	      mAxisEnd = getWidth()-(int)mArrowx2-50;
	      // The x axis is split into 24 hour steps.
	      mAddition = (int)(mAxisEnd-mArrowx) / 24;
	      mlineCounty = (int)mArrowx2;
	      mCounty = (int)(mHighCount*0.4);
	      mlineCountx = 0;
	      mtimeCountx = 0;
		if (mdate == null) {
		} else if (mdate.size() == 0) {
		} else {
			// Fresh coordinate lists are made only when there is data; show fills them in mdate
			// order.
			mlinexs = new ArrayList<Integer>();
			mlineys = new ArrayList<Integer>();
			show(canvas);
		}

	}
	/**
	 * One Paint serves axes, text, dots and the dashed line, so its style, effect, colour, text
	 * size, stroke and xfermode are saved here and put back at the end.
	 */
	public void show(Canvas canvas) {


		Paint.Style style = mPaint.getStyle();
		PathEffect pathEffect = mPaint.getPathEffect();
		int color = mPaint.getColor();
		float textSize = mPaint.getTextSize();
		float strokeWidth = mPaint.getStrokeWidth();
		Xfermode xfermode = mPaint.getXfermode();

		// 绘制线
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(6);
		canvas.drawLine(mlineCountx+mArrowx, mArrowx2, mlineCountx+mArrowx,
				mHighCount, mPaint);
		canvas.drawLine(mlineCountx+mArrowx, mHighCount, mAxisEnd,
				mHighCount, mPaint);

		// 开始绘制箭头
		Path path = new Path();
		// Up-arrow triangle: tip mArrowy above mlineCounty, base mArrowy below it and mArrowy to
		// either side.
		path.moveTo(mlineCountx+mArrowx, mlineCounty-mArrowy);// 此点为多边形的起点
		path.lineTo(mlineCountx+mArrowx-(mArrowy), mlineCounty+(mArrowy));
		path.lineTo(mlineCountx+mArrowx+(mArrowy),mlineCounty+(mArrowy));

		path.close(); // 封口
		canvas.drawPath(path, mPaint);
		
		Path path1 = new Path();
		// Right-arrow triangle whose tip sits mArrowy past mAxisEnd on the x axis.
		path1.moveTo(mAxisEnd-(mLinex)+mArrowy, mHighCount-(mArrowy));// 此点为多边形的起点
		path1.lineTo(mAxisEnd+(mArrowy), mHighCount);
		path1.lineTo(mAxisEnd-(mLinex)+mArrowy, mHighCount+(mArrowy));
		path1.close(); // 封口
		canvas.drawPath(path1, mPaint);
		
		// 纵坐标数字集合
				canvas.drawLine(mlineCountx+mArrowx-(mArrowy),yOfLevel(minLevel()), mlineCountx+mArrowx, yOfLevel(minLevel()), mPaint);
				canvas.drawLine(mlineCountx+mArrowx-(mArrowy), yOfLevel((maxLevel()+minLevel())/2), mlineCountx+mArrowx, yOfLevel((maxLevel()+minLevel())/2), mPaint);
				canvas.drawLine(mlineCountx+mArrowx-(mArrowy), yOfLevel(maxLevel()), mlineCountx+mArrowx, yOfLevel(maxLevel()), mPaint);

				// The mid label uses integer division, so levels 50 and 305 give 177.
				mPaint.setTextSize(r.getDimension(R.dimen.tidalfc_tidalview_textsize));
				mPaint.setColor(Color.WHITE);
				// 取上面集合的最小值（没有0开始）
				canvas.drawText(minLevel() + "",mlineCountx + mArrowx / 5,
						yOfLevel(minLevel()) + mTexty2, mPaint);
				// 取上面集合的中间值
				canvas.drawText((maxLevel() + minLevel()) / 2 + "",mlineCountx + mArrowx / 5,
						yOfLevel((maxLevel() + minLevel()) / 2)+mTexty2, mPaint);
				// 取上面集合的最大值（没有0开始）
				canvas.drawText(maxLevel() + "", mlineCountx + mArrowx / 5,
						yOfLevel(maxLevel()) + mTexty2, mPaint);

				mPaint.setTextSize(textSize);
				// 设置线和文本简隔集合和绘制出符号点（同时开启循环）
				for (int i = 0; i < mdate.size(); i++) {
					// 绘制文本和时间
					mPaint.setTextSize(r.getDimension(R.dimen.tidalfc_tidalview_datatextsize));
					// Labels and ticks come one per point for the first 24 points only, so fewer
					// points give fewer hours. Odd hours use a transparent colour, which hides
					// both the label and its tick.
					if(i<24){
						if (i % 2 == 0) {
							// 绘制文本
							mPaint.setColor(Color.WHITE);
						} else {
							mPaint.setColor(Color.TRANSPARENT);
						}
						canvas.drawText(i > 9 ? "" + i : "0" + i, 
								mtimeCountx + mArrowx-(mArrowy), mHighCount+mLinex+mTexty2,
								mPaint);
						mPaint.setTextSize(textSize);
						canvas.drawLine(mtimeCountx + mArrowx, mHighCount, mtimeCountx + mArrowx, mHighCount+mArrowy, mPaint);
					}
					mtimeCountx += mAddition;
					// 一个值一个点
					if (Integer.parseInt(mdate.get(i).toString()) >= 60) {// 如果大于60分钟执行
						if (Integer.parseInt(mdate.get(i).toString()) <= 720) {// 如果小于720分钟

							// 此集合既是线又是每个点集合（存放分钟的X坐标的集合）
							mlinexs.add(xOfPoint(i));
							// 此集合既是线又是每个点集合（存放分钟的Y坐标的集合）
							mlineys.add(yOfMinute("" + mdate.get(i)));
						} else {// 否则大于720分钟执行
							if (Integer.parseInt(mdate.get(i).toString()) >= 720) {
								// 此集合既是线又是每个点集合（存放分钟的X坐标的集合）
								mlinexs.add(xOfPoint(i));
								// 此集合既是线又是每个点集合（存放分钟的Y坐标的集合）
								mlineys.add(yOfMinute("" + mdate.get(i)));
							} else {
								// 放在纵坐标轴上的X坐标
								mlinexs.add((int) (mlineCountx + mArrowx));
								// 此集合既是线又是每个点集合（存放分钟的Y坐标的集合）
								mlineys.add(yOfMinute("" + mdate.get(i)));
							}
						}
					} else {// 不满60分钟执行

						// 添加分钟的X集合
						mlinexs.add((int) (mlineCountx + mArrowx));
						// 此集合既是线又是每个点集合（存放分钟的Y坐标的集合）
						mlineys.add(yOfMinute("" + mdate.get(i)));

					}
				}

				//绘制线
				mPaint.setColor(Color.WHITE);
				mPaint.setStrokeWidth(mLine);
				// Points are joined in mdate order, not sorted by time, so unsorted minutes draw a
				// line that doubles back.
				for (int j = 1; j < mlinexs.size(); j++) {
					canvas.drawLine(mlinexs.get(j-1), mlineys.get(j-1), mlinexs.get(j),
							mlineys.get(j), mPaint);
				}
				//绘制点
				for (int i = 0; i < mdate.size(); i++) {
					// setDotColor sets the colour before each dot, blue for highlighted values.
					setDotColor(i,mPaint);
					// Same x rule as the coordinate lists, so each dot sits on its line vertex.
					if (Integer.parseInt(mdate.get(i).toString()) >= 60) {// 如果大于60分钟执行
						canvas.drawCircle(xOfPoint(i),yOfMinute(""+mdate.get(i)),mDot,mPaint);
					} else {
						canvas.drawCircle(mlineCountx+mArrowx,yOfMinute(""+mdate.get(i)),mDot,mPaint);
					}

				}
				
				// The dashed style and effect are restored right after drawing so they do not
				// carry into the boxes.
				mPaint.setStyle(Paint.Style.STROKE);  
			    mPaint.setStrokeWidth(5);  
			    mPaint.setColor(Color.RED); 
			    
			    Path path2 = new Path();  
	            path2.moveTo(currentX, mArrowy);  
	            path2.lineTo(currentX, mHighCount);

			    PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5},5);  
			    mPaint.setPathEffect(effects);  
			    canvas.drawPath(path2, mPaint); 
			    mPaint.setStyle(style);
			    mPaint.setPathEffect(pathEffect);
			    
			    
			    // When currentX + mExceed passes mAxisEnd + mExceed2, both boxes go to the left of
			    // the line; otherwise they go to its right.
			    if(currentX+mExceed>mAxisEnd+mExceed2){
			          	mPaint.setStyle(Paint.Style.FILL);
			          	mPaint.setColor(getResources().getColor(R.color.tidal_text_bg));
			          	// The level box top is a third of mHighCount (integer division); the time
			          	// box sits bg_text_weight2 above the x axis.
			          	RectF levelBox=new RectF(currentX - bg_text_weight, mHighCount / 3, currentX- mArrowy,mHighCount / 3+bg_text_height);// 设置个新的长方形，扫描测量
			            canvas.drawRoundRect(levelBox, 10, 15, mPaint);//第二个参数是x半径，第三个参数是y半径
			            
			            mPaint.setColor(getResources().getColor(R.color.tidal_text_bg_cm));
			            RectF timeBox=new RectF(currentX - bg_text_weight,mHighCount-bg_text_weight2, currentX- mArrowy, mHighCount -bg_text_weight2+ bg_text_height);// 设置个新的长方形，扫描测量
			            canvas.drawRoundRect(timeBox, 10, 15, mPaint);//第二个参数是x半径，第三个参数是y半径

			            
			            mPaint.setTextSize(r.getDimension(R.dimen.tidalfc_tidalview_textsize));
			            mPaint.setColor(Color.WHITE);
			            // mindex must be a valid index into mdate. reloadData resets it to 0.
			            canvas.drawText(levelOfMinute(""+mdate.get(mindex))+"cm", currentX - bg_text_weight+mTextx2, mHighCount / 3 + bg_text_height -mTexty2, mPaint);//y座标偏移，避免超过边框  
			            canvas.drawText(timeOfPoint(mindex)+"", currentX - bg_text_weight+mTextx2, mHighCount-bg_text_weight2 + bg_text_height -mTexty2, mPaint);//y座标偏移，避免超过边框  
			            
			    }else{
	            mPaint.setStyle(Paint.Style.FILL);
	          	mPaint.setColor(getResources().getColor(R.color.tidal_text_bg));
            // Mirrored boxes start mArrowy right of the line and end bg_text_weight right of it.
            RectF levelBox=new RectF(currentX + mArrowy, mHighCount / 3, currentX+ bg_text_weight, mHighCount / 3+ bg_text_height);// 设置个新的长方形，扫描测量
            canvas.drawRoundRect(levelBox, 10, 15, mPaint);//第二个参数是x半径，第三个参数是y半径
            
            mPaint.setColor(getResources().getColor(R.color.tidal_text_bg_cm));
            RectF timeBox=new RectF(currentX + mArrowy,mHighCount-bg_text_weight2, currentX+ bg_text_weight, mHighCount -bg_text_weight2+bg_text_height);// 设置个新的长方形，扫描测量
            canvas.drawRoundRect(timeBox, 10, 15, mPaint);//第二个参数是x半径，第三个参数是y半径

		            mPaint.setTextSize(r.getDimension(R.dimen.tidalfc_tidalview_textsize));
	            mPaint.setColor(Color.WHITE);
	            canvas.drawText(levelOfMinute(""+mdate.get(mindex))+"cm", currentX + mArrowx/4, mHighCount / 3 + bg_text_height -mTexty2 , mPaint);//y座标偏移，避免超过边框  
            canvas.drawText(timeOfPoint(mindex)+"", currentX + mArrowx/4, mHighCount-bg_text_weight2 + bg_text_height -mTexty2, mPaint);//y座标偏移，避免超过边框  
        
			    }
			    
				mPaint.setTextSize(textSize);
				mPaint.setColor(color);
				mPaint.setXfermode(xfermode);
				mPaint.setColor(color);
				mPaint.setStrokeWidth(strokeWidth);
				mPaint.setStyle(style);
				mPaint.setPathEffect(pathEffect);
			}

			
	
	// 绘制选中点是什么颜色
	public void setDotColor(int i, Paint mPaint) {
		// Blue when the point's value equals, as a string, any of the first four listHigh entries;
		// with listHigh [300, 660] the point 660 is blue. Any other point is red.
		if (listHigh == null) {
			mPaint.setColor(Color.RED);
		} else if (listHigh.size() == 0) {
			mPaint.setColor(Color.RED);
		} else {
			if (listHigh.size() >= 4&&mdate.get(i).toString().equals(""+listHigh.get(3))) {
				mPaint.setColor(Color.BLUE);
			}else if (listHigh.size() >= 3&&mdate.get(i).toString().equals(""+listHigh.get(2))) {
				mPaint.setColor(Color.BLUE);
			}else if (listHigh.size() >= 2&&mdate.get(i).toString().equals(""+listHigh.get(1))) {
				mPaint.setColor(Color.BLUE);
			} else if (listHigh.size() >= 1&&mdate.get(i).toString().equals(""+listHigh.get(0))) {
				mPaint.setColor(Color.BLUE);
			} else {
				mPaint.setColor(Color.RED);
			}
		}
	}

	// 点击手势事件属性对象
	class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		MyGestureListener() {
		}

		/**
		 * Tests the press against a square of half-width mTextx around each point. The first match
		 * in list order becomes the selection, with mindex equal to its mdate index. It returns
		 * true in every case.
		 */
		@Override
		public boolean onDown(MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// mlinexs is null between reloadData and the next draw, so taps in that window
				// are ignored.
				if(mlinexs!=null){
				if(mlinexs.size()!=0){
					for(int i=0;i<mlinexs.size();i++){
						if (x < (mlinexs.get(i)+mTextx)
								&& x > (mlinexs.get(i)-mTextx)&&y<(mlineys.get(i)+(mTextx))
								&&y >(mlineys.get(i)-mTextx)) {
							currentX=xOfPoint(i);
							mindex=i;
							// Schedules onDraw, which redraws the line and boxes at the new
							// selection.
							postInvalidate();

							
							return true;
						}
					}
					return true;
				}else{
					return true;
				}
				}else{
					return true;
				}
		}

	}

	/* 此方法从新加载数据 */
	public void reloadData() {
			// Copies mhourdate into mdate, so edits to the caller's list show only after the next
			// reload. It resets the selection and drops the coordinate lists but does not request
			// a redraw; a null mhourdate changes nothing.
			if (mhourdate != null) {
				mdate.clear();
				for(int i=0;i<mhourdate.size();i++){
					mdate.add(mhourdate.get(i));
				}
				mindex=0;
				currentX=(int)mArrowx;
				mlinexs = null; 
				mlineys = null;
			}
	}
	/* 纵坐标竖直方向方法 */
	public int yOfLevel(int level) {
		// Linear map in which c is levels per pixel over mHighCount - mArrowx2 - mCounty pixels,
		// and the minimum sits mArrowx2 + mCounty/4 above the x axis. With 550, 30 and 220 the
		// span is 300, the minimum is at 465 and the maximum at 165. Equal levels make the range
		// 0, d becomes NaN and the cast gives 0, the top edge.
		double c = levelRange() / (mHighCount-(mArrowx2+mCounty));
		double d = (level - minLevel()) /c;
		return (int) (mHighCount- (mArrowx2+mCounty/4)- d);
	}

	/* 时间加分钟对应协坐标的方法 */
	public int xOfPoint(int index) {
		// With mAddition 36 and the axis at 40, the value 150 gives hour 2 and minute 30, so x =
		// (2-1)*36 + 40 + 18 = 94.
		int minute = Integer.parseInt(mdate.get(index).toString()) % 60;
		int hour = Integer.parseInt(mdate.get(index).toString()) / 60;
		int i = (int) (mlineCountx + mArrowx);

		if (minute == 0) {
			i = (int) ((hour - mTimeMark) * mAddition + mlineCountx + mArrowx);
		} else {
			i = (int) ((hour - mTimeMark) * mAddition + mlineCountx + mArrowx
					+(minuteWidth(minute)));
		}
		return i;
	}
	/* 分钟对应协坐标的方法 */
	public int minuteWidth(int minute) {	
		// Truncated: 20 minutes with mAddition 36 gives 12.
		double ave = minute/60.0;
		return (int) (ave * mAddition);
	}

	/* 减求出最大和最小的差方法 */
	public int levelRange() {
		return maxLevel() - minLevel();
	}

	/* 求出最小的纵坐标值 */
	public int minLevel() {

		// Sorts a fresh array of all levels on every call and takes the first; an empty map makes
		// obj[0] throw.
		Collection<Integer> c = mhourMap.values();
		Object[] obj = c.toArray();
		Arrays.sort(obj);
		return Integer.parseInt(obj[0].toString());
	}

	/* 求出最大的纵坐标值 */
	public int maxLevel() {
		Collection<Integer> c = mhourMap.values();
		Object[] obj = c.toArray();
		Arrays.sort(obj);
		return Integer.parseInt(obj[obj.length - 1].toString());
	}

	/* 求上面对应时间(分钟值)的高度（分钟值必须是mdate有值的,根据Y值方法调用） */
	public int yOfMinute(String key) {
		// Linear scan for the key that prints the same; no match, or a null or empty map, returns
		// 0, the top edge of the view.
		if(mhourMap!=null){
			if(mhourMap.size()!=0){
				Iterator<Map.Entry<Integer, Integer>> iter = mhourMap.entrySet().iterator();
				Map.Entry entry;
				Object i = null;
				while (iter.hasNext()) {
					entry = iter.next();
					i = entry.getKey();
					if (("" + i).equals(("" + key))) {
						return yOfLevel(Integer.parseInt(entry.getValue().toString()));
					}
				}
			}
		}
		return 0;
	}
	
	/* 求上面对应时间(分钟值)的高度（分钟值必须是mdate有值的） */
	public int levelOfMinute(String key) {
		// No match gives 0, shown as 0cm.
		if(mhourMap!=null){
			if(mhourMap.size()!=0){
				Iterator<Map.Entry<Integer, Integer>> iter = mhourMap.entrySet().iterator();
				Map.Entry entry;
				Object i = null;
				while (iter.hasNext()) {
					entry = iter.next();
					i = entry.getKey();
					if (("" + i).equals(("" + key))) {
						return Integer.parseInt(entry.getValue().toString());
					}
				}
			}
		}
		return 0;
	}
	// 求此时的小时
	public String timeOfPoint(int index) {
		String num;
		// The hour is value/60 - 1, the same one-hour shift xOfPoint gets from mTimeMark, and the
		// minute is padded to two digits: 150 gives 1:30 and 60 gives 0:00. Values under 60 give a
		// negative hour, e.g. 30 gives -1:30.
		if (mdate!=null) {
			if (mdate.size()!=0) {
				  int num1 = Integer.parseInt(mdate.get(index).toString()) % 60;
			        if (num1 == 0) {
			            // The arithmetic runs before the string concatenation, so 120 yields 2 -
			            // 1, then "1:00".
			            num = Integer.parseInt(mdate.get(index).toString()) / 60 - 1+":00";
			        } else {
			            String minute;
			            if(num1<10){
			            	minute="0"+num1;
			            }else{
			            	minute=num1+"";
			            }
			            num = Integer.parseInt(mdate.get(index).toString()) / 60 - 1+":"+minute;
			        }
			}else{
				num="0";
			}
		}else{
			num="0";
		}

		return num;
	}
	
	
    //绑定手势事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
            // Every event goes to the gesture detector first, which is how presses reach onDown;
            // the return value is View's own.
            mDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
    }
	
	
	public Map<Integer, Integer> getMhourMap() {
		return mhourMap;
	}

	/**
	 * Kept by reference and read on every draw, so changes to the map show at the next redraw.
	 */
	public void setMhourMap(Map<Integer, Integer> mhourMap) {
		this.mhourMap = mhourMap;
	}

	public List getMhourdate() {
		return mhourdate;
	}

	/**
	 * Kept by reference but copied into mdate only by reloadData, which must follow for a change
	 * to be drawn.
	 */
	public void setMhourdate(List mhourdate) {
		this.mhourdate = mhourdate;
	}

	public List getListHigh() {
		return listHigh;
	}

	/**
	 * Read on every draw; null is accepted and colours every dot red.
	 */
	public void setListHigh(List listHigh) {
		this.listHigh = listHigh;
	}
}
