/*
 * Static helpers that read single fields from JSON text with org.json, and convert between objects
 * and JSON with one shared Gson instance. Every method catches its own parse or conversion errors
 * and returns a fallback instead of throwing. Depending on the method, that fallback is an empty
 * string, 0, false, null or "[]".
 */
package cn.melsatro.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil
{
	/**
	 * Single Gson created once in the static block and reused by every conversion method; it is
	 * public and non-final, so reassigning it changes all of them.
	 */
	public static Gson gson;

	/** 声明 */
	static
	{
		gson = new Gson();
	}

	/**
	 * 从Json对象中解析某一项
	 */
	public static String getArrayString(String i_strJson, String i_strTag)
	{
		// Stays "" when the text is not valid JSON, the key is missing or its value is not an
		// array.
		String strResult = "";

		try
		{
			JSONObject jo = new JSONObject(i_strJson);
			strResult = jo.getJSONArray(i_strTag).toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return strResult;
	}

	public static String getString(String i_strJson, String i_strTag)
	{
		String strResult = "";

		try
		{
			JSONObject jo = new JSONObject(i_strJson);
			strResult = jo.getString(i_strTag);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return strResult;
	}

	public static String getString(JSONObject jo, String i_strTag)
	{
		String strResult = "";

		try
		{
			strResult = jo.getString(i_strTag);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return strResult;
	}

	public static int getInt(String i_strJson, String i_strTag)
	{
		// 0 is returned both on failure and for a stored 0, so callers cannot tell the two apart.
		int iResult = 0;

		try
		{
			JSONObject jo = new JSONObject(i_strJson);
			iResult = jo.getInt(i_strTag);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return iResult;
	}

	public static boolean getBoolean(String i_strJson, String i_strTag)
	{
		// Same ambiguity as getInt: false means either a stored false or a failed lookup.
		boolean bResult = false;

		try
		{
			JSONObject jo = new JSONObject(i_strJson);
			bResult = jo.getBoolean(i_strTag);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return bResult;
	}

	public static <T> T convertJsonToObject(String i_strJson, Class<T> i_clazz)
	{
		// Stays null when Gson rejects the text; the error is printed to stdout rather than
		// thrown.
		T object = null;
		try
		{
			object = gson.fromJson(i_strJson, i_clazz);
		}
		catch (Exception e)
		{
			System.out.println("解析JsonToObject错误:" + e.toString());
		}
		return object;
	}

	public static <T> List<T> convertJsonToList(String i_strJson, Type i_type)
	{
		List<T> object = null;
		try
		{
			object = gson.fromJson(i_strJson, i_type);
		}
		catch (Exception e)
		{
			System.out.println("解析JsonToList错误:" + e.toString());
		}
		return object;
	}

	public static String getJson(Object i_object)
	{
		String tmpStr = null;
		try
		{
			tmpStr = gson.toJson(i_object);
		}
		catch (Exception e)
		{
			System.out.println("解析getJson错误:" + e.toString());
		}
		return tmpStr;
	}

	public static String getJson(List<Type> i_list)
	{
		String tmpStr = null;
		try
		{
			tmpStr = gson.toJson(i_list);
		}
		catch (Exception e)
		{
			System.out.println("解析getJson错误:" + e.toString());
		}
		return tmpStr;
	}

	public static String convertListToJson(List<String> arrAccessories)
	{
		// Preset to "[]" so a failed conversion still yields an empty JSON array.
		String accessories = "[]";
		try
		{
			accessories = gson.toJson(arrAccessories);
		}
		catch (Exception e)
		{
			System.out.println("解析getJson错误:" + e.toString());
		}
		return accessories;
	}

	public static boolean isGoodJson(String i_strJson)
	{
		boolean bValid = false;

		// Empty input is rejected before parsing, so it counts as invalid; text is valid once
		// parsing returns without a JsonParseException.
		if (!StringUtils.isEmpty(i_strJson))
		{
			try
			{
				JsonParser parser = new JsonParser();
				parser.parse(i_strJson);
				bValid = true;
			}
			catch (JsonParseException e)
			{
				System.out.println("错误的json格式:" + i_strJson);
				bValid = false;
			}
		}

		return bValid;
	}
}
