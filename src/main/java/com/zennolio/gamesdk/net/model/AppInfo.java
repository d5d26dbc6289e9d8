/*
 * Describes one installed application: its package and display name, install and last-update
 * times, version code and name, and a size. Unlike most models here it does not extend BaseData,
 * so it carries no response code or message. The accessors only read and write the public fields.
 */
package com.zennolio.gamesdk.net.model;

public class AppInfo {
    public String package_name;
    public String app_name;
    /**
     * first_install_time and last_update_time are longs while app_size is a String, so the size
     * arrives as text and is not summed or compared numerically here; unset times read as 0.
     */
    public long first_install_time;
    public long last_update_time;
    public int version_code;
    public String version_name;
    public String app_size;

    public String getApp_name() {
        return app_name;
    }

    public String getApp_size() {
        return app_size;
    }

    public long getFirst_install_time() {
        return first_install_time;
    }

    public long getLast_update_time() {
        return last_update_time;
    }

    public String getPackage_name() {
        return package_name;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_size(String app_size) {
        this.app_size = app_size;
    }

    public void setFirst_install_time(long first_install_time) {
        this.first_install_time = first_install_time;
    }

    public void setLast_update_time(long last_update_time) {
        this.last_update_time = last_update_time;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    @Override
    public String toString() {
        // Wraps the string fields in single quotes and prints the numeric fields bare, so a null
        // name shows as 'null'.
        return "AppInfo{" +
                "package_name='" + package_name + '\'' +
                ", app_name='" + app_name + '\'' +
                ", first_install_time=" + first_install_time +
                ", last_update_time=" + last_update_time +
                ", version_code=" + version_code +
                ", version_name='" + version_name + '\'' +
                ", app_size='" + app_size + '\'' +
                '}';
    }
}
