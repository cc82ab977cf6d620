/*
 * GPU filter that either repaints every pixel with one flat color or leaves the image untouched.
 * The constructor stores r, g, b and a. initShaderHandles looks up one uniform location per value
 * in the linked program, and passShaderValues uploads them after the base class's own values, so
 * the locations must be resolved before any upload.
 */
package com.oblalio.colorbynumberandroid.PBN.filter;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

public class ColorChangeFilter extends BasicFilter
{
	static final String UNIFORM_R = "u_R";
	static final String UNIFORM_G = "u_G";
	static final String UNIFORM_B = "u_B";
	static final String UNIFORM_A = "u_A";
	static final String UNIFORM_MIX = "u_Mix";

	/**
	 * Public and read on every upload, so changing r, g, b or a takes effect at the next
	 * passValues call without rebuilding the program.
	 */
	public float r;
	public float g;
	public float b;
	public float a;
	/**
	 * Recomputed inside passValues, so any value assigned here from outside is replaced before it
	 * reaches the shader.
	 */
	public float mix;
	private int rHandle;
	private int gHandle;
	private int bHandle;
	private int aHandle;
	private int mixHandle;

	public ColorChangeFilter(final float r, final float g, final float b, final float a)
	{
		super();
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	@Override protected void initShaderHandles()
	{
		super.initShaderHandles();
		rHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_R);
		gHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_G);
		bHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_B);
		aHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_A);
		mixHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_MIX);
	}

	@Override protected void passShaderValues()
	{
		super.passShaderValues();
		passValues();
	}

	/**
	 * glUniform1f writes to the program currently in use, so this must run while this filter's
	 * program is bound. For example, r=g=b=0 gives mix 1 and the sampled pixel passes through
	 * unchanged, while r=0.4 gives mix 0 and every pixel becomes (0.4, g, b).
	 */
	public void passValues()
	{
		GLES20.glUniform1f(rHandle, r);
		GLES20.glUniform1f(gHandle, g);
		GLES20.glUniform1f(bHandle, b);
		GLES20.glUniform1f(aHandle, a);
		mix = (r == 0.f && g == 0.f && b == 0.f) ? 1.0f : 0.0f;
		GLES20.glUniform1f(mixHandle, mix);
	}

	@Override protected String getFragmentShader()
	{
		// With u_Mix 0 the output alpha is the texture alpha times 6 times u_A, so a source alpha
		// of 0.1 with u_A 1 gives 0.6.
		return ""
				+ "precision highp float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "uniform float u_R;\n"
				+ "uniform float u_G;\n"
				+ "uniform float u_B;\n"
				+ "uniform float u_A;\n"
				+ "uniform float u_Mix;\n"
				+ "void main(){\n"
				+ "   vec4 color = texture2D(u_Texture0,v_TexCoord);\n"
				+ "   gl_FragColor = mix(vec4(u_R,u_G,u_B, color.a * 6.0 * u_A), color, u_Mix);\n"
				+ "}\n";
	}
}
