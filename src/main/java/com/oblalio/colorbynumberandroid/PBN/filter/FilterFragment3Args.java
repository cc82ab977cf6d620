/*
 * Navigation argument holder that carries a single required string, imageId. fromBundle reads it
 * from an incoming Bundle and rejects a missing or null value. toBundle writes it back, and
 * Builder creates or copies instances. Each path stores the value in a private map under the key
 * "imageId", which getImageId casts back to String.
 */
package com.oblalio.colorbynumberandroid.PBN.filter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FilterFragment3Args implements NavArgs
{
	/**
	 * Raw map from argument name to value. Only "imageId" is ever put, always as a String, which
	 * keeps the casts in the getters valid.
	 */
	private final HashMap arguments = new HashMap();

	private FilterFragment3Args()
	{
	}

	private FilterFragment3Args(HashMap argumentsMap)
	{
		// Copies the builder's map rather than keeping it, so later Builder changes do not alter
		// an instance that is already built.
		this.arguments.putAll(argumentsMap);
	}

	@NonNull
	public static FilterFragment3Args fromBundle(@NonNull Bundle bundle)
	{
		FilterFragment3Args __result = new FilterFragment3Args();
		// Set before any read so that values in the bundle unpack with this class's loader.
		bundle.setClassLoader(FilterFragment3Args.class.getClassLoader());
		// A missing key and a present but null value both end in IllegalArgumentException, so a
		// returned instance always holds a non-null imageId.
		if (bundle.containsKey("imageId"))
		{
			String imageId;
			imageId = bundle.getString("imageId");
			if (imageId == null)
			{
				throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("imageId", imageId);
		}
		else
		{
			throw new IllegalArgumentException("Required argument \"imageId\" is missing and does not have an android:defaultValue");
		}
		return __result;
	}

	@NonNull
	public String getImageId()
	{
		return (String) arguments.get("imageId");
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public Bundle toBundle()
	{
		Bundle __result = new Bundle();
		if (arguments.containsKey("imageId"))
		{
			String imageId = (String) arguments.get("imageId");
			__result.putString("imageId", imageId);
		}
		return __result;
	}

	@Override
	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}
		if (object == null || getClass() != object.getClass())
		{
			return false;
		}
		FilterFragment3Args that = (FilterFragment3Args) object;
		// Two instances are equal when both lack the key or both hold equal strings. hashCode uses
		// only that string, as 31 plus its hash, so it agrees with equals.
		if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId"))
		{
			return false;
		}
		if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		int result = 1;
		result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
		return result;
	}

	@Override
	public String toString()
	{
		return "FilterFragment3Args{" + "imageId=" + getImageId() + "}";
	}

	public static class Builder
	{
		private final HashMap arguments = new HashMap();

		@SuppressWarnings("unchecked")
		public Builder(FilterFragment3Args original)
		{
			// Starts from the original's current values. Passing null throws NullPointerException
			// at the field access.
			this.arguments.putAll(original.arguments);
		}

		public Builder(@NonNull String imageId)
		{
			if (imageId == null)
			{
				throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("imageId", imageId);
		}

		@NonNull
		public FilterFragment3Args build()
		{
			FilterFragment3Args result = new FilterFragment3Args(arguments);
			return result;
		}

		@NonNull
		public Builder setImageId(@NonNull String imageId)
		{
			if (imageId == null)
			{
				throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("imageId", imageId);
			return this;
		}

		@NonNull
		public String getImageId()
		{
			return (String) arguments.get("imageId");
		}
	}
}
