/*
 * Location message that stores latitude and longitude as doubles and sends them as integers scaled
 * by one million, together with a name and a path, in the form "$file|loc|lat|lng|name|path".
 * setContent reverses the scaling and reads fields 2 to 5. copyTo moves all four fields before the
 * base copy.
 */
package com.bratedex.p2tcore.entity.message;

import app.util2.Utils2;
import com.bratedex.p2tcore.entity.Message2;

public class LocationMsg extends Message2 {
    double longitude;
    double latitude;
    String fileName;
    String filePath;

    public String getFilePath() {
        return filePath;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public Message2 copyTo(Message2 msg) {
        LocationMsg des = (LocationMsg) msg;
        des.setLongitude(getLongitude());
        des.setLatitude(getLatitude());
        des.setFileName(getFileName());
        des.setFilePath(getFilePath());
        return super.copyTo(des);
    }

    /**
     * $file|loc|纬度*1000000|经度*1000000|名称|路径
     */
    @Override
    public String getFormatContent() {
        // The cast to int truncates toward zero and keeps six decimals: latitude 31.5 becomes
        // 31500000, and -0.0000015 becomes -1 rather than -2.
        return "$file|loc|" + ((int) (latitude * 1000000)) + "|" + ((int) (longitude * 1000000)) + "|" + fileName + "|" + filePath;
    }

    @Override
    public boolean isReadable() {
        return true;
    }

    @Override
    public void setContent(String content) {
        String[] strings = Utils2.splitFields(content);
        try {
            // Dividing by 1000000 undoes the scaling, so 31500000 reads back as 31.5.
            latitude = Double.parseDouble(strings[2]) / 1000000;
            longitude = Double.parseDouble(strings[3]) / 1000000;
        } catch (Error e) {
            e.printStackTrace();
        }
        fileName = strings[4];
        filePath = strings[5];
    }
}
