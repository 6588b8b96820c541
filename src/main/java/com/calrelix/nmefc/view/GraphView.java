/*
 * Draws a row of half sine waves on a LineGraph, one per amplitude, each 180 x-units wide, with
 * humps alternating up and down. Each call clears the graph and then builds three kinds of line in
 * one pass over x: the curve, a flat baseline carrying the texts labels, and a dashed vertical
 * line at every multiple of 90. The two methods differ mainly in where x starts, and so in which
 * way the first hump points.
 */
package com.calrelix.nmefc.view;

import android.content.Context;
import android.graphics.DashPathEffect;

import com.echo.holographlibrary.Line;
import com.echo.holographlibrary.LineGraph;
import com.echo.holographlibrary.LinePoint;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;

import java.util.ArrayList;
import java.util.List;

public class GraphView {
	
	/**
	 * Draws one half sine wave per entry of amplitudes, 180 x-units wide and labelled at its peak.
	 * amplitudes must not be empty, and levels and texts need at least amplitudes.length entries.
	 */
	public static void updateGraphView(LineGraph li, String[] texts, float[] levels, float[] amplitudes) {
		Context context = li.getContext();
		// Clearing first means a repeated call replaces the drawing instead of stacking more lines
		// on it.
		li.removeAllLines();
		
		float sum = 0;
		for (int i = 0; i < amplitudes.length; i ++) {
			sum += Math.abs(amplitudes[i]);
		}
		
		 // If every amplitude is zero this is 0, and each percent below becomes NaN.
		 float avg_value = sum/amplitudes.length;
		 
		 Line curve = new Line();
	     Line baseline = new Line();
	     
	     List<Line> lineYList = new ArrayList<Line>();
	     
	     float topTitleSize = context.getResources().getDimension(R.dimen.graph_top_title);
	     float bottomTitleSize = context.getResources().getDimension(R.dimen.graph_bottom_title);
	     float xTitleSize = context.getResources().getDimension(R.dimen.graph_x_title);
	     
	     int topTitleColor = context.getResources().getColor(R.color.graph_top_title);
	     int bottomTitleColor = context.getResources().getColor(R.color.graph_bottom_title);
	     int xTitleColor = context.getResources().getColor(R.color.graph_bottom_title);
	     
	     int topTitleBgColor = context.getResources().getColor(R.color.graph_top_title_bg);
	     int bottomTitleBgColor = context.getResources().getColor(R.color.graph_bottom_title_bg);
	     
	     int lineColor = context.getResources().getColor(R.color.graph_top_title);

	     // One point per x-unit, inclusive at both ends: two amplitudes give i from 0 to 360,
	     // which is 361 points, with the first hump above zero and the second below.
	     for (double i = 0; i <= amplitudes.length* 180; i++){
	         double radains = Math.toRadians(i);

	         // At the last step i equals amplitudes.length*180, which would index one past the end, so
	         // it is held to the final entry.
	         int cutPosition = (int) i/180;
	         if (cutPosition >= amplitudes.length){
	             cutPosition = amplitudes.length - 1;
	         }
	         // levels is indexed by the same wave number and is clamped to amplitudes.length, not
	         // to levels.length.
	         int cutPosition2 = (int) i/180;
	         if (cutPosition2 >= amplitudes.length){
	             cutPosition2 = amplitudes.length - 1;
	         }
	         final float amplitude = amplitudes[cutPosition];
	         final float level = levels[cutPosition2];

	         //amplitudes over their mean are around 1, so the curve height is that ratio
	         float percent = Math.abs(amplitude/avg_value);

	         // Height is the amplitude over the mean absolute amplitude, e.g. amplitudes {1, 3} give a
	         // mean of 2 and peaks of 0.5 and 1.5; the Y range is fixed at -2..2.
	         LinePoint p_temp = new LinePoint(i, Math.sin(radains) * percent);
	         
	         // Odd multiples of 90 are the peaks of each half wave, where sin is +1 or -1 in turn;
	         // only these points are shown and carry the level label.
	         if (i%90 == 0 && (i/90)%2!=0) {
	        	 LinePoint.TextProp prop = new LinePoint.TextProp();
	        	 
	        	 // A level of 9999 or more shows as "无" instead of a measurement.
	        	 String str = (level>=9999) ? "无" : (level + " cm");
	        	 prop.setText(str);
	        	 // Upward peaks get a negative padding from one dimension and downward peaks a
	        	 // positive padding from another, along with the matching top or bottom size and
	        	 // colours.
	        	 if (Math.sin(radains) > 0) {
	        		 prop.setTextPadding(-MyApp.getInstance().getResources().getDimension(R.dimen.cityfc_GraphView_Padding_butoon));	        		 
	        	 } else {
	        		 prop.setTextPadding( MyApp.getInstance().getResources().getDimension(R.dimen.cityfc_GraphView_Padding));
	        	 }
	        	 prop.setTextBgColor(Math.sin(radains) > 0 ? topTitleBgColor : bottomTitleBgColor);
	        	 prop.setTextSize(Math.sin(radains) > 0 ? topTitleSize : bottomTitleSize);
	        	 prop.setTextColor(Math.sin(radains) > 0 ? topTitleColor : bottomTitleColor);
	        	 
	        	 p_temp.setYTextProp(prop);
	         } 
	         else {
	        	 p_temp.setShowPoint(false);
	         }
	         curve.addPoint(p_temp);

	         // Multiples of 90 include the zero crossings at each multiple of 180 as well as the
	         // peaks between them, so the baseline and the dashed lines get a point every quarter
	         // wave.
	         if (i%90 == 0.0){
	        	 double new_i = i;
	        	 
	        	 // The first and last baseline points are pushed 50 units outward, so with two
	        	 // amplitudes the baseline runs from -50 to 410 while the curve spans 0 to 360.
	        	 if (i == 0){
	        		 new_i = new_i - 50;
	        	 } else if (i == (amplitudes.length* 180)){
	        		 new_i = new_i + 50;
	        	 }
	        	 
	        	 LinePoint p1 =  new LinePoint(new_i, 0);
	        	 if ((i/90)%2!=0) {
	        		 LinePoint.TextProp prop = new LinePoint.TextProp();
	        		 
	        		 // Peak x maps to its wave: i = 90, 270, 450 give i/90 = 1, 3, 5 and id = 0,
	        		 // 1, 2, so texts[k] labels wave k.
	        		 int id = (( (int)(i/90)) / 2); 
	        		 String str = texts[id];
	        		 // The wave label is blanked by the same 9999 cutoff that replaces the peak
	        		 // label.
	        		 prop.setText( (level>=9999) ? "" : str);
	        		 
	        		 prop.setTextPadding(Math.sin(radains) > 0 ? 50 : -30);
	        		 prop.setTextSize(xTitleSize);
	        		 prop.setTextColor(xTitleColor);
	        		 
	        		 p1.setYTextProp(prop);
	        	 }
	        	 
	             p1.setShowPoint(false);
	             baseline.addPoint(p1);

	             // Each quarter-wave point also gets a two-point line from the curve down to zero
	             // at the same x; at multiples of 180 both ends sit at about zero, so only the
	             // lines at the peaks have visible length.
	             Line l2 = new Line();
	             LinePoint temp_p = new LinePoint(i, Math.sin(radains) * percent);
	             temp_p.setShowPoint(false);
	             l2.addPoint(temp_p);
	             
	             LinePoint temp_p2 =  new LinePoint(i, 0);
	             temp_p2.setShowPoint(false);
	             l2.addPoint(temp_p2);

	             lineYList.add(l2);
	         }
	     }

	     curve.setShowingPoints(true);
	     
	     baseline.setColor(lineColor);
	     li.addLine(baseline);
	     
	     curve.setColor(lineColor);
	     curve.setStrokeWidth(15);
	     li.addLine(curve);
	     
	     for (Line lineY : lineYList) {
	    	 lineY.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1));
	    	 lineY.setColor(lineColor);
	    	 li.addLine(lineY);
	     }
	     
	     // Peaks more than twice the mean absolute amplitude reach beyond this fixed range.
	     li.setRangeY(-2, 2);
	     // The baseline, drawn at y = 0, takes the place of the hidden x axis.
	     li.setShowXAxis(false);
	     
	     li.setOnPointClickedListener(new LineGraph.OnPointClickedListener(){
			@Override
			public void onClick(int lineIndex, int pointIndex) {
			}
	     });
	}
	
	/**
	 * Same drawing as updateGraphView, but x runs from 180 to amplitudes.length*180 + 180 while j
	 * counts from 0 and drives the indexing and the labels. Since sin(180 + j) = -sin(j), every
	 * hump points the opposite way to the first method. texts still needs amplitudes.length
	 * entries, and amplitudes must not be empty.
	 */
	public static void updateGraphView2(LineGraph li, String[] texts, float[] levels, float[] amplitudes) {
		Context context = li.getContext();
		li.removeAllLines();
		
		float sum = 0;
		for (int i = 0; i < amplitudes.length; i ++) {
			sum += Math.abs(amplitudes[i]);
		}
		
		 float avg_value = sum/amplitudes.length;
		 
		 Line curve = new Line();
	     Line baseline = new Line();
	     
	     List<Line> lineYList = new ArrayList<Line>();
	     
	     float topTitleSize = context.getResources().getDimension(R.dimen.graph_top_title);
	     float bottomTitleSize = context.getResources().getDimension(R.dimen.graph_bottom_title);
	     float xTitleSize = context.getResources().getDimension(R.dimen.graph_x_title);
	     
	     int topTitleColor = context.getResources().getColor(R.color.graph_top_title);
	     int bottomTitleColor = context.getResources().getColor(R.color.graph_bottom_title);
	     int xTitleColor = context.getResources().getColor(R.color.graph_bottom_title);
	     
	     int topTitleBgColor = context.getResources().getColor(R.color.graph_top_title_bg);
	     int bottomTitleBgColor = context.getResources().getColor(R.color.graph_bottom_title_bg);
	     
	     int lineColor = context.getResources().getColor(R.color.graph_top_title);

	     int j = 0;
	     // j runs from 0 to amplitudes.length*180 alongside i, so with two amplitudes x goes from
	     // 180 to 540.
	     for (double i = 180; i <= amplitudes.length* 180 + 180 ; i++){
	         double radains = Math.toRadians(i);
	         
	         int cutPosition = j/180;
	         if (cutPosition >= amplitudes.length){
	             cutPosition = amplitudes.length - 1;
	         }
	         int cutPosition2 = j/180;
	         // Unlike updateGraphView, levels is clamped to its own length, so a shorter levels
	         // repeats its last entry.
	         if (cutPosition2 >= levels.length){
	             cutPosition2 = levels.length - 1;
	         }
	         final float amplitude = amplitudes[cutPosition];
	         final float level = levels[cutPosition2];

	         //amplitudes over their mean are around 1, so the curve height is that ratio
	         float percent = Math.abs(amplitude/avg_value);

	         // Because of the 180 offset, the first hump lies below zero, so the peak label styles
	         // chosen by the sign test flip compared with updateGraphView.
	         LinePoint p_temp = new LinePoint(i, Math.sin(radains) * percent);
	         
	         // Testing j rather than i selects the same x positions, because the two differ by
	         // 180, which is a multiple of 90 with an even quotient.
	         if (j % 90 == 0 && (j/90)%2!=0) {
	        	 LinePoint.TextProp prop = new LinePoint.TextProp();
	        	 
	        	 String str = (level >= 9999) ? "无" : (level + " cm");
	        	 prop.setText(str);
	        	 if (Math.sin(radains) > 0) {
	        		 prop.setTextPadding(-MyApp.getInstance().getResources().getDimension(R.dimen.cityfc_GraphView_Padding_butoon));	        		 
	        	 } else {
	        		 prop.setTextPadding( MyApp.getInstance().getResources().getDimension(R.dimen.cityfc_GraphView_Padding));
	        	 }
	        	 prop.setTextBgColor(Math.sin(radains) > 0 ? topTitleBgColor : bottomTitleBgColor);
	        	 prop.setTextSize(Math.sin(radains) > 0 ? topTitleSize : bottomTitleSize);
	        	 prop.setTextColor(Math.sin(radains) > 0 ? topTitleColor : bottomTitleColor);
	        	 
	        	 p_temp.setYTextProp(prop);
	         }
	         else {
	        	 p_temp.setShowPoint(false);
	         }
	         curve.addPoint(p_temp);

	         if (j%90 == 0.0){
	        	 double new_i = i;
	        	 // The outward 50-unit extension keys off j, so with two amplitudes the baseline
	        	 // runs from x = 130 to 590.
	        	 if (j == 0){
	        		 new_i = new_i - 50;
	        	 }
	        	 else if (j == (amplitudes.length* 180)){
	        		 new_i = new_i + 50;
	        	 }
	        	 LinePoint p1 =  new LinePoint(new_i, 0);
	        	 if ((j/90)%2!=0) {
	        		 LinePoint.TextProp prop = new LinePoint.TextProp();
	        		 
	        		 // j/90.0 is cast back to int, which gives the same wave index as the first
	        		 // method: j = 90 and 270 map to texts[0] and texts[1].
	        		 int id = (( (int)(j/90.0)) / 2); 
	        		 String str = texts[id];
	        		 prop.setText( (level>=9999) ? "" : str);
	        		 
	        		 prop.setTextPadding(Math.sin(radains) > 0 ? 50 : -30);
	        		 prop.setTextSize(xTitleSize);
	        		 prop.setTextColor(xTitleColor);
	        		 
	        		 p1.setYTextProp(prop);
	        	 }
	        	 
	             p1.setShowPoint(false);
	             baseline.addPoint(p1);

	             Line l2 = new Line();
	             LinePoint temp_p = new LinePoint(i, Math.sin(radains) * percent);
	             temp_p.setShowPoint(false);
	             l2.addPoint(temp_p);
	             
	             LinePoint temp_p2 =  new LinePoint(i, 0);
	             temp_p2.setShowPoint(false);
	             l2.addPoint(temp_p2);

	             lineYList.add(l2);
	         }
	         // Incrementing j only at the end of the loop keeps it equal to i - 180 throughout the
	         // body.
	         j++;
	     }

	     curve.setShowingPoints(true);
	     
	     baseline.setColor(lineColor);
	     li.addLine(baseline);
	     
	     curve.setColor(lineColor);
	     curve.setStrokeWidth(15);
	     li.addLine(curve);
	     
	     for (Line lineY : lineYList) {
	    	 lineY.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1));
	    	 lineY.setColor(lineColor);
	    	 li.addLine(lineY);
	     }
	     
	     li.setRangeY(-2, 2);
	     li.setShowXAxis(false);
	     
	     li.setOnPointClickedListener(new LineGraph.OnPointClickedListener(){
			@Override
			public void onClick(int lineIndex, int pointIndex) {
			}
	     });
	}
}
