/*
 * Holds a 2D transform as separate rotation, scale and translation: readFrom decomposes an android
 * Matrix, and applyTo rebuilds one as rotate, then scale, then translate.
 */
package com.brivanix.bbtv.util;

import android.graphics.Matrix;

public class MatrixTransform {
	private static final String TAG = "MatrixUtil";

	/**
	 * 旋转角，单位为弧度
	 */
	public float rotation;
	public float scaleX, scaleY;
	public float translateX;
	public float translateY;

	/**
	 * 内部矩阵运算产生的临时数据
	 */
	private final float[] values = new float[9];

	public void setRotation(float degrees) {
		rotation = (float) (degrees * Math.PI / 180);
	}

	public float getRotation() {
		return (float) (rotation / Math.PI * 180);
	}

	public void readFrom(Matrix matrix) {
		matrix.getValues(values);

		translateX = values[2];
		translateY = values[5];

		float x = values[0];
		float y = values[4];
		float rotX = values[1];
		float rotY = values[3];

		scaleX = (float) Math.sqrt(x * x + rotX * rotX);
		float scaleYLength = (float) Math.sqrt(y * y + rotY * rotY);
		// The sign of the 2×2 determinant moves a mirror into scaleY. For a 90° rotation with
		// scale 1, x 0, rotX -1 and rotY 1 give scaleX 1, scaleY 1 and rotation π/2.
		scaleY = scaleYLength * Math.signum(x * y - rotX * rotY);

		// Gives back the angle applyTo used, as long as scaleX is positive.
		this.rotation = (float) Math.atan2(-rotX, x);
	}

	public void applyTo(Matrix matrix) {
		matrix.setRotate(getRotation());
		matrix.postScale(scaleX, scaleY);
		matrix.postTranslate(translateX, translateY);
	}
}
