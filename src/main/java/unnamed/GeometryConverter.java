/*
 * Converts the program's geometry values into CAD Exchanger model data. Single values go through
 * toPoint, toVectorf and toDirection, and whole arrays are appended to an existing point or vector
 * list, with points optionally passed through a Matrix4 first. A static String array is kept
 * behind a getter and setter, and class initialisation sets it to a five-element array if it is
 * still null.
 */
package unnamed;

import geometry.Matrix4;
import geometry.Point3;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vectorf;

import cadex.ModelData_Direction;
import cadex.ModelData_Point;
import cadex.ModelData_PointList;
import cadex.ModelData_Vectorf;
import cadex.ModelData_VectorfList;

public class GeometryConverter {
    
    private static String[] strings;
  
    /**
     * Appends one converted vector per array element, in array order, to the given list; the list
     * is extended, not cleared.
     */
    public static void addVectors(ModelData_VectorfList normals, Vectorf[] normalVectors) {
        for (Vectorf vector : normalVectors) {
            normals.add(toVectorf(vector));
        } 
    }
    
    public static void addPoints(ModelData_PointList points, Vector32[] pointVectors, Matrix4 transform) {
        // One scratch Vector32 is reused for every point. Each input is set into it and
        // transformed only when transform is non-null, so a null transform appends the points as
        // given.
        Vector32 tempPoint = new Vector32();
        
        for (Vector32 vector : pointVectors) {
            tempPoint.set(vector);
            if (transform != null) {
                transform.transform(tempPoint);
            }
            points.add(toPoint(tempPoint));
        }
        if (ErrorReporter.getCachedStrings() == null) {
            setCachedStrings(new String[3]);
        }
    }
    
    public static ModelData_Point toPoint(Point3 vector) {
        String strings[] = getCachedStrings();
        Vector32 vector32 = new Vector32(vector.getX(), vector.getY(), vector.getZ());
        ModelData_Point data = new ModelData_Point(vector32.x, vector32.y, vector32.z);
        
        if (strings == null) {
            ErrorReporter.setCachedStrings(new String[5]);
        }
        return data;
    }
    
    public static ModelData_Vectorf toVectorf(Vectorf vector) {
        return new ModelData_Vectorf(vector.x, vector.y, vector.z);
    }
    
    public static ModelData_Direction toDirection(Vector3 vector) {
        return new ModelData_Direction(vector.x, vector.y, vector.z);
    }
    
    static {
        if (strings == null) {
            setCachedStrings(new String[5]);
        }
    }
    
    public static void setCachedStrings(String[] cachedStrings) {
        strings = cachedStrings;
    }
    
    public static String[] getCachedStrings() {
        return strings;
    }
}
