/*
 * Static geometry helpers on Baidu GeoPoints, whose coordinates are integer microdegrees (degrees
 * times 1e6): sampling points for a dashed line, circle, polyline and polygon membership tests,
 * polyline length and spherical polygon area. Distances and the circle test go through
 * DistanceUtil and are in metres, while the polyline and polygon membership tests work on the raw
 * microdegree integers as a flat plane. The methods share no state except the EARTHRADIUS constant
 * used for area, and main only runs a demonstration of the polygon test and the dashed-line
 * sampler.
 */
package com.calrelix.nmefc.map;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class GeoUtils {
    /**
     * In metres; getPolygonArea multiplies by its square, so areas come out in square metres.
     */
    static double EARTHRADIUS = 6370996.81;//地球半径（米）

    /**
     * 获取添加虚线的点
     * @param startGeo
     * @param endGeo
     * @param minInterval 最小间距 , m
     * @return
     */
    public static List<GeoPoint> getDashedPoint(GeoPoint startGeo, GeoPoint endGeo, double minInterval) {
        List<GeoPoint> geoPointList = new ArrayList<>();

        //判断距离，若小于最小间距直接添加起始点终点和返回
        double dis = DistanceUtil.getDistance(startGeo, endGeo);
        // Also covers identical points: a zero distance with a positive interval returns the two
        // endpoints unchanged. The interval must be positive, because with zero and a nonzero
        // distance the loop test below never fails.
        if (dis < minInterval) {
            geoPointList.add(startGeo);
            geoPointList.add(endGeo);
        } else {
            // Deltas are in microdegrees while dis and minInterval are in metres; the ratio
            // i*minInterval/dis turns each step into a fraction of the way along, so points are
            // spaced evenly in microdegree space rather than exactly minInterval metres apart on
            // the ground.
            double x_l = endGeo.getLongitudeE6() - startGeo.getLongitudeE6();
            double y_l = endGeo.getLatitudeE6() - startGeo.getLatitudeE6();

            //沿直线按最小间距取点，每隔一个点保留一个
            double curLon = 0;
            // The test uses the step of the previous pass, so the last pass overshoots and is
            // clamped below.
            for (int i = 0; (i - 1) * minInterval < dis; i++) {
                // Worked example: dis 35 m and minInterval 10 m give passes i 0 to 4 at fractions
                // 0, 10/35, 20/35, 30/35 and 40/35; pass 4 overshoots and is replaced by the end
                // point.
                curLon = i * minInterval * x_l / dis;
                double mLon = startGeo.getLongitudeE6() + curLon;
                double mLat = startGeo.getLatitudeE6() + i * minInterval * y_l / dis;

                //如果高出原始目标点位置，则设置目标点为终点
                if (i * minInterval > dis) {
                    mLon = endGeo.getLongitudeE6();
                    mLat = endGeo.getLatitudeE6();
                }

                // Only even passes are kept, so each kept point lies two steps after the previous
                // one and the odd passes mark the gaps; in the 35 m example the list is start, the
                // point at 20/35 and the end. The replaced end point is only added when its pass
                // index is even.
                if (i % 2 == 0) {
                    // The int cast truncates the interpolated microdegrees toward zero, and
                    // GeoPoint takes latitude first.
                    geoPointList.add(new GeoPoint((int) mLat, (int) mLon));
                }
            }
        }
        return geoPointList;
    }

    /**
     * 判断当前点是否在圆内
     * @param point
     * @param center
     * @param radius 半径 m
     * @return
     */
    public static boolean isPointInCircle(GeoPoint point, GeoPoint center, double radius) {
        double dis = DistanceUtil.getDistance(point, center);
        // Boundary inclusive: a point exactly radius metres away counts as inside.
        return dis <= radius ;
    }

    /**
     * 判断当前点是否位于路径上(包括端点)
     * 原理：前提是此点在点的最小外包范围内；判断此点是否在线上，即判断, 已知两点，判断该点是否在线上
     *   (x1-x)(y2-y) = (x2-x)(y1-y)
     * @param point
     * @param pts
     * @return
     */
    public static boolean isPointOnPolyline(GeoPoint point, GeoPoint[] pts) {
        boolean bln = false;
        // Fewer than two points run no pass and return false; each pass tests the segment from
        // pts[i] to pts[i+1].
        for (int i = 0; i < pts.length - 1; i++) {
            GeoPoint curPt = pts[i];
            GeoPoint nextPt = pts[i + 1];

            //确定 point 在点的最小外包范围内
           if(point.getLongitudeE6() >= Math.min(curPt.getLongitudeE6(), nextPt.getLongitudeE6()) &&
                   point.getLongitudeE6() <= Math.max(curPt.getLongitudeE6(), nextPt.getLongitudeE6()) &&
                   point.getLatitudeE6() >= Math.min(curPt.getLatitudeE6(), nextPt.getLatitudeE6()) &&
                   point.getLatitudeE6() <= Math.max(curPt.getLatitudeE6(), nextPt.getLatitudeE6())) {

                //判断点是否在线上
                double precision = (long)(curPt.getLongitudeE6() - point.getLongitudeE6()) * (nextPt.getLatitudeE6()
                        - point.getLatitudeE6()) - (long)(nextPt.getLongitudeE6() - point.getLongitudeE6())
                        * (curPt.getLatitudeE6() - point.getLatitudeE6());
                // The cross product of integer microdegree differences is computed in long, so it
                // cannot overflow int, and is always a whole number; the band of plus or minus
                // 2e-10 therefore accepts only an exact zero, so the point must be exactly
                // collinear in microdegrees, and the bounding-box test above limits it to the
                // segment itself, endpoints included.
                if((precision < 2e-10) && (precision > -2e-10)) {
                    bln = true;
                    break;
                }
            }
        }

        return bln;
    }

    /**
     * 判断一个地理点当前是否在一个多边形内
     *  原理算法核心思想：多边形是一个闭合的区域，而点的位置有三种：在多边形内、
     * 在多边形上、在多边形外。可简单理解为：在多边形内的点，当以该点为端点做一条射线
     * 时，该射线与多边形的交点数为奇数个；在多边形之外的点，
     * 当以该点做同样的射线时，所求得的交点数为偶数（包括0）个；位于多边形边上或顶点上的点视为在多边形内。
     * 下面的算法是根据此思想得来的：
     * @param point
     * @param pts
     * @return
     */
    public static boolean isPointInPolygon(GeoPoint point, GeoPoint[] pts) {
        // pts is treated as a closed ring: the last vertex joins back to pts[0] through i%N, so
        // the first vertex need not be repeated. An empty array throws at pts[0].
        int N = pts.length;
        int intersectCount = 0;//交点数
        double precision = 2e-10; //精度
        GeoPoint p1,p2;
        GeoPoint p = point;
        p1 = pts[0];
        // A ray is cast from point toward increasing longitude, with latitude as the vertical
        // axis; each pass examines edge p1-p2, and every vertex is compared with point once while
        // it is p1.
        for(int i = 1; i <= N; i++) {
            if(p.equals(p1)) {
                return true;
            }
            p2 = pts[i%N];
            // Edges whose latitude span excludes the point cannot meet the ray and are skipped.
            if(p.getLatitudeE6() < Math.min(p1.getLatitudeE6(), p2.getLatitudeE6())
                    || p.getLatitudeE6() > Math.max(p1.getLatitudeE6(), p2.getLatitudeE6())) {
                p1 = p2;
                continue;
            }

            //点的纬度严格位于p1、p2的纬度之间
            if(p.getLatitudeE6() > Math.min(p1.getLatitudeE6(), p2.getLatitudeE6()) &&
                    p.getLatitudeE6() < Math.max(p1.getLatitudeE6(), p2.getLatitudeE6())) {
                //点位于边的最大经度左侧
                if(p.getLongitudeE6() <= Math.max(p1.getLongitudeE6(), p2.getLongitudeE6())) {
                    if(p1.getLatitudeE6() == p2.getLatitudeE6() &&
                            p.getLongitudeE6() >= Math.min(p1.getLongitudeE6(), p2.getLongitudeE6())) {
                        //射线与多边形边界重合
                        return true;
                    }
                    // The point is already at or west of this edge's single longitude, so a
                    // different longitude means the ray crosses it once.
                    if(p1.getLongitudeE6() == p2.getLongitudeE6()) { //线段为竖直线
                        if(p1.getLongitudeE6() == p.getLongitudeE6()) {
                            return true;
                        } else {
                            //射线与多边形的边有一个交点
                            intersectCount++;
                        }
                    } else {
                        //线段和射线不平行，有交点
                        double xinters = (double)(p.getLatitudeE6() - p1.getLatitudeE6())* (p2.getLongitudeE6() -p1.getLongitudeE6())
                                / (p2.getLatitudeE6() - p1.getLatitudeE6()) +p1.getLongitudeE6();
                        // xinters is the edge's longitude at the point's latitude, by linear
                        // interpolation; the denominator is nonzero because this branch needs the
                        // point strictly between two different latitudes. The 2e-10 band on a
                        // difference of doubles treats near-equal longitudes as lying on the edge.
                        if(Math.abs(p.getLongitudeE6() - xinters) < precision) { //点在多边形的边上
                            return true;
                        }
                        //交点在点的右方
                        if(p.getLongitudeE6() < xinters) {
                            intersectCount++;
                        }

                    }
                }
            } else {
                //点与p2纬度相同且位于p2左侧，射线经过顶点p2；分两种情况
                if(p.getLatitudeE6() == p2.getLatitudeE6() && p.getLongitudeE6() <= p2.getLongitudeE6()) {
                    //取p2的两个邻点p1和p3，比较其纬度
                    GeoPoint p3 = pts[(i+1)%N];
                    // Reached when the point's latitude equals a vertex latitude; only the edge's
                    // end vertex p2 is counted, so each vertex is handled once around the ring.
                    // Example: point at latitude 5 with p2 at latitude 5 east of it; neighbours at
                    // latitudes 0 and 10 straddle the ray and add one crossing, while neighbours
                    // at 0 and 2 add two, leaving the parity unchanged.
                    if(p.getLatitudeE6() >= Math.min(p1.getLatitudeE6(), p3.getLatitudeE6()) &&
                            p.getLatitudeE6() <= Math.max(p1.getLatitudeE6(), p3.getLatitudeE6())) {
                        //邻点分居射线两侧，计一个交点
                        intersectCount++;
                    } else {
                        //邻点在射线同侧，计两个交点
                        intersectCount += 2;
                    }
                }
            }

            p1 = p2;
        }

        // Parity decides the result: an odd count of eastward crossings means inside.
        if(intersectCount % 2 == 0) {
            //偶数个交点，在多边形之外
            return false;
        } else {
            //奇数个交点，在多边形之内
            return true;
        }
    }

    /**
     * 获取折线总长度
     * @param pts
     * @return
     */
    public static double getPolylineDistance(GeoPoint[] pts) {
        double totalDis = 0.0;
        if(pts.length < 2){
            return totalDis;
        }

        // Sums the DistanceUtil length of each consecutive segment in metres; no closing segment
        // from the last point back to the first is added.
        for(int i = 0; i < pts.length - 1; i++) {
            GeoPoint curPt = pts[i];
            GeoPoint nextPt = pts[i + 1];
            //两个点的距离
            double dis = DistanceUtil.getDistance(curPt, nextPt);
            totalDis += dis;
        }

        return totalDis;
    }

    /**
     * 计算多边形面积
     * @param pts   面积计算转换为球面三角形面积计算
     *              S=[sum(M->Li->Li+1)-sum(L->Li->Li+1)] * 地球半径平方；M点:球面三角形外面的点；L点球面三角形内的任一点
     * @return
     */
    public static double getPolygonArea(GeoPoint[] pts) {
        // Computes the spherical excess: for a polygon of n vertices on a sphere, area equals the
        // sum of interior angles minus (n-2)π, times R squared. Fewer than three points give zero.
        if(pts.length < 3) return 0;

        double Sum1 = 0.0;
        double Sum2 = 0.0;
        int Count2 = 0;//逆时针三角形数
        int Count1 = 0;//顺时针三角形数
        double Radius = EARTHRADIUS; //球面半径

        int Count = pts.length;
        // Each pass measures the angle at vertex i between its neighbours, wrapping so vertex 0
        // uses the last point and the last vertex uses pts[0].
        for (int i = 0; i < Count; i++) {
            double LowX = 0.0;
            double LowY = 0.0;
            double MiddleX = 0.0;
            double MiddleY = 0.0;
            double HighX = 0.0;
            double HighY = 0.0;
            if (i == 0) {
                LowX = pts[Count - 1].getLongitudeE6() / 1e6 * Math.PI / 180;
                LowY = pts[Count - 1].getLatitudeE6() / 1e6 * Math.PI / 180;
                MiddleX = pts[0].getLongitudeE6() / 1e6 * Math.PI / 180;
                MiddleY = pts[0].getLatitudeE6() / 1e6 * Math.PI / 180;
                HighX = pts[1].getLongitudeE6() / 1e6 * Math.PI / 180;
                HighY = pts[1].getLatitudeE6() / 1e6 * Math.PI / 180;
            } else if (i == Count -1) {
                LowX = pts[Count - 2].getLongitudeE6() / 1e6 * Math.PI / 180;
                LowY = pts[Count - 2].getLatitudeE6() / 1e6 * Math.PI / 180;
                MiddleX = pts[Count - 1].getLongitudeE6() / 1e6 * Math.PI / 180;
                MiddleY = pts[Count - 1].getLatitudeE6() / 1e6 * Math.PI / 180;
                HighX = pts[0].getLongitudeE6() / 1e6 * Math.PI / 180;
                HighY = pts[0].getLatitudeE6() / 1e6 * Math.PI / 180;
            } else {
                LowX = pts[i - 1].getLongitudeE6() / 1e6 * Math.PI / 180;
                LowY = pts[i - 1].getLatitudeE6() / 1e6 * Math.PI / 180;
                MiddleX = pts[i].getLongitudeE6() / 1e6 * Math.PI / 180;
                MiddleY = pts[i].getLatitudeE6() / 1e6 * Math.PI / 180;
                HighX = pts[i + 1].getLongitudeE6() / 1e6 * Math.PI / 180;
                HighY = pts[i + 1].getLatitudeE6() / 1e6 * Math.PI / 180;
            }
            // The coordinates were converted from microdegrees to radians above; these lines turn
            // M (the vertex) and its neighbours L and H into unit vectors on the sphere.
            double AM = Math.cos(MiddleY) * Math.cos(MiddleX);
            double BM = Math.cos(MiddleY) * Math.sin(MiddleX);
            double CM = Math.sin(MiddleY);
            double AL = Math.cos(LowY) * Math.cos(LowX);
            double BL = Math.cos(LowY) * Math.sin(LowX);
            double CL = Math.sin(LowY);
            double AH = Math.cos(HighY) * Math.cos(HighX);
            double BH = Math.cos(HighY) * Math.sin(HighX);
            double CH = Math.sin(HighY);

            //坐标变换；以OM方向为球坐标系Z轴，建立球坐标与XYZ坐标
            double CoefficientL = (AM*AM + BM*BM + CM*CM)/(AM*AL + BM*BL + CM*CL);
            double CoefficientH = (AM*AM + BM*BM + CM*CM)/(AM*AH + BM*BH + CM*CH);
            // Each neighbour vector was scaled so its dot product with M equals M's own, putting
            // it on the plane tangent to the sphere at M; subtracting M leaves tangent directions,
            // whose angle is the polygon's angle at M.
            double ALtangent = CoefficientL * AL - AM;
            double BLtangent = CoefficientL * BL - BM;
            double CLtangent = CoefficientL * CL - CM;
            double AHtangent = CoefficientH * AH - AM;
            double BHtangent = CoefficientH * BH - BM;
            double CHtangent = CoefficientH * CH - CM;

            //求AOB夹角
            double AngleCos = ((AHtangent*ALtangent + BHtangent*BLtangent + CHtangent*CLtangent)
                    /(Math.sqrt(AHtangent*AHtangent + BHtangent*BHtangent+CHtangent*CHtangent)
                    *Math.sqrt(ALtangent*ALtangent + BLtangent*BLtangent+CLtangent*CLtangent)));
            // acos gives a value from 0 to π, so it cannot tell the interior angle from its reflex
            // counterpart; the orientation test below supplies that.
            AngleCos = Math.acos(AngleCos);

            //求BOA的法线；向量B*向量A
            double ANormalLine = BHtangent*CLtangent - CHtangent*BLtangent;
            // Cross product of the two tangent directions; it is parallel to M, pointing along or
            // against it depending on which way the boundary turns at this vertex.
            double BNormalLine = 0-(AHtangent*CLtangent - CHtangent*ALtangent);
            double CNormalLine = AHtangent*BLtangent - BHtangent*ALtangent;
            double OrientationValue;
            // Dividing a normal component by the same component of M gives the normal's sign
            // relative to M; the first nonzero component of M is used to avoid dividing by zero.
            if(AM != 0) {
                OrientationValue = ANormalLine /AM;
            } else if(BM != 0) {
                OrientationValue = BNormalLine /BM;
            } else {
                OrientationValue = CNormalLine /CM;
            }
            if(OrientationValue > 0) {
                Sum1 += AngleCos;
                Count1 += 1;
            } else {
                Sum2 += AngleCos;
                Count2 += 1;
            }
        }
        // Two candidate angle sums: the first keeps the positive-orientation angles as interior
        // and replaces each of the others by 2π minus it, the second does the reverse.
        double tempSum1 = Sum1 + (2*Math.PI*Count2 - Sum2);
        double tempSum2 = 2*Math.PI*Count1 - Sum1 +Sum2;
        double Sum = 0.0;
        // The candidate from the group with the larger raw sum is tried first and kept if it is
        // below (n-2)π plus 1; otherwise the other candidate is used. For a small polygon the true
        // excess is tiny, so a triangle sums to just over π.
        if(Sum1 > Sum2) {
            if((tempSum1 - (Count - 2)*Math.PI) < 1) {
                Sum = tempSum1;
            } else {
                Sum = tempSum2;
            }
        } else {
            if((tempSum2 - (Count - 2)*Math.PI) < 1) {
                Sum = tempSum2;
            } else {
                Sum = tempSum1;
            }
        }
        // Example: an excess of 1e-6 radians gives about 1e-6 times 6370996.81 squared, roughly
        // 4.06e7 square metres.
        return (Sum - (Count - 2) * Math.PI) * Radius * Radius;
    }

    /**
     * Demonstration only: prints the two polygon results and discards the dashed-line points.
     */
    public static void main(String[] args) {
        testPointInPolygon();

        // GeoPoint takes latitude then longitude, both in microdegrees.
        GeoPoint start = new GeoPoint(39956760, 116401394);
        GeoPoint end = new GeoPoint(36630140, 114499574);
        GeoUtils.getDashedPoint(start, end, 10000);
    }

    /**
     * 验证点是否在多边开区域内
     */
    public static void testPointInPolygon() {
        double mLat = 39.939230;
        double mLon = 116.357428;
        // Degrees are scaled by 1e6 and truncated by the int cast, matching GeoPoint's microdegree
        // units.
        int lat = (int)(mLat * 1e6);
        int lon = (int)(mLon * 1e6);
        GeoPoint pt1 = new GeoPoint(lat, lon);

        mLat = 39.919230;
        mLon = 116.327428;
        lat = (int)(mLat * 1e6);
        lon = (int)(mLon * 1e6);
        GeoPoint pt2 = new GeoPoint(lat, lon);

        mLat = 39.899230;
        mLon = 116.347428;
        lat = (int)(mLat * 1e6);
        lon = (int)(mLon * 1e6);
        GeoPoint pt3 = new GeoPoint(lat, lon);

        mLat = 39.899230;
        mLon = 116.367428;
        lat = (int)(mLat * 1e6);
        lon = (int)(mLon * 1e6);
        GeoPoint pt4 = new GeoPoint(lat, lon);

        mLat = 39.919230;
        mLon = 116.387428;
        lat = (int)(mLat * 1e6);
        lon = (int)(mLon * 1e6);
        GeoPoint pt5 = new GeoPoint(lat, lon);


        lat = 39916495;
        lon = 116361141;
        GeoPoint p5 = new GeoPoint(lat, lon);
        lat = 39940854;
        lon = 116333725 ;
        GeoPoint p6 = new GeoPoint(lat, lon);
        // The five vertices form an open ring; isPointInPolygon closes it from pt5 back to pt1.
        GeoPoint[] pts = {pt1, pt2, pt3, pt4, pt5};
        System.out.println(GeoUtils.isPointInPolygon(p5, pts));
        System.out.println(GeoUtils.isPointInPolygon(p6, pts));
    }
}
