/*
 * GPU filter that keeps only the pixels matching one target color and makes every other pixel
 * fully transparent. The constructor stores r, g and b. initShaderHandles resolves their uniform
 * locations, and passShaderValues uploads them after the base class's values, so the public fields
 * can be changed between draws.
 */
package com.oblalio.colorbynumberandroid.PBN.filter;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

public class ColorSubtractFilter extends BasicFilter
{
	static final String UNIFORM_R = "u_R";
	static final String UNIFORM_G = "u_G";
	static final String UNIFORM_B = "u_B";

	public float r;
	public float g;
	public float b;
	private int rHandle;
	private int gHandle;
	private int bHandle;

	public ColorSubtractFilter(final float r, final float g, final float b)
	{
		super();
		this.r = r;
		this.g = g;
		this.b = b;
	}

	@Override protected void initShaderHandles()
	{
		super.initShaderHandles();
		rHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_R);
		gHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_G);
		bHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_B);
	}

	@Override protected void passShaderValues()
	{
		super.passShaderValues();
		passValues();
	}

	/**
	 * Uniform writes go to the program currently in use, so call this only while this filter's
	 * program is bound.
	 */
	public void passValues()
	{
		GLES20.glUniform1f(rHandle, r);
		GLES20.glUniform1f(gHandle, g);
		GLES20.glUniform1f(bHandle, b);
	}

	@Override protected String getFragmentShader()
	{
		// step gives 1 for each channel that differs by 0.02 or more, and sign turns the sum into
		// 0 or 1, which is then subtracted from an alpha of 1. For example, a target of 0.50
		// matches a pixel at 0.51 and keeps it opaque, but a pixel at 0.53 gets alpha 0.
		return ""
				+ "precision highp float;\n"
				+ "varying highp vec2 v_TexCoord;\n"
				+ " \n"
				+ " uniform sampler2D u_Texture0;\n"
				+ " \n"
				+ "uniform highp float u_R;\n"
				+ "uniform highp float u_G;\n"
				+ "uniform highp float u_B;\n"
				+ " \n"
				+ " void main()\n"
				+ " {\n"
				+ "     highp vec4 textureColor = texture2D(u_Texture0, v_TexCoord);\n"
				+ "     \n"
				+ "     highp float sum;\n"
				+ "     sum = 0.;\n"
				+ "     sum = sum + step(0.02, abs(u_R-textureColor.r));\n"
				+ "     sum = sum + step(0.02, abs(u_G-textureColor.g));\n"
				+ "     sum = sum + step(0.02, abs(u_B-textureColor.b));\n"
				+ "     sum = sign(sum);\n"
				+ "     \n"
				+ "     gl_FragColor = vec4(textureColor.rgb, 1.0-sum);\n"
				+ " }";
	}
}
