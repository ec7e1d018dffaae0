// Stands in for the watch vendor SDK's com.tdtech.iwearkit.data.HiHealthUserInfoDatas (closed AAR, not served):
// the wearer's body data sent to the watch.
package com.tdtech.iwearkit.data;

public class HiHealthUserInfoDatas {
    private int gender;
    private int birthday;
    private int height;
    private float weight;

    /** 1 = 男, 2 = 女 */
    public void setGender(int gender) { this.gender = gender; }
    public int getGender() { return gender; }

    /** yyyyMMdd */
    public void setBirthday(int birthday) { this.birthday = birthday; }
    public int getBirthday() { return birthday; }

    /** cm */
    public void setHeight(int height) { this.height = height; }
    public int getHeight() { return height; }

    /** kg */
    public void setWeight(float weight) { this.weight = weight; }
    public float getWeight() { return weight; }
}
