/*
 * Hands out Retrofit service proxies for the app's HTTP interfaces. Each proxy is created on its
 * first request and kept in a static field, so later calls return the same object. Most getters go
 * through RetrofitInstance factory methods: a no-argument one, one taking Cmd.HttpUrls, and
 * variants for Cmd.HttpNewUrl, Cmd.HttpWebUrl and a caller-supplied image URL. getIMyWealth builds
 * its own Retrofit instead. Several interfaces have more than one cached proxy, one per factory
 * call, so the getter a caller picks decides which configuration serves the request. No call order
 * is required, because the first call to any getter creates its proxy.
 */
package cn.melsatro.common.http;

import cn.melsatro.interfaces.ICalendar;
import cn.melsatro.interfaces.ICoinResource;
import cn.melsatro.interfaces.IContactsResource;
import cn.melsatro.interfaces.IDayListenResource;
import cn.melsatro.interfaces.IDownFile;
import cn.melsatro.interfaces.IEntrepreneurResource;
import cn.melsatro.interfaces.IGroupResource;
import cn.melsatro.interfaces.IHomeResource;
import cn.melsatro.interfaces.IHttpUrlsResource;
import cn.melsatro.interfaces.ILivePlaying;
import cn.melsatro.interfaces.IMeetingResource;
import cn.melsatro.interfaces.IMyWealth;
import cn.melsatro.interfaces.INewsResource;
import cn.melsatro.interfaces.IOrgResource;
import cn.melsatro.interfaces.IRedbagResource;
import cn.melsatro.interfaces.IResource;
import cn.melsatro.interfaces.IServerResource;
import cn.melsatro.interfaces.ISignResource;
import cn.melsatro.interfaces.ITechnologyResource;
import cn.melsatro.interfaces.IToDoResource;
import cn.melsatro.interfaces.IUploadFile;
import cn.melsatro.interfaces.IUserResource;
import cn.melsatro.utils.Cmd;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UtilHttpRequest {
	/**
	 * Three proxies of the same news interface. getINewsResource, getINewsResources and
	 * getINewsResourcess each fill and return their own field, built from a different Retrofit
	 * factory call.
	 */
	private static INewsResource newsINewsResource;
	private static INewsResource newsINewsResources;
	private static INewsResource newsINewsResourcess;
	private static IServerResource newsIServerResource;
	private static IHomeResource newsIHomeResource;
	private static IHttpUrlsResource newsIHttpUrlsResource;
	/**
	 * Two technology proxies: the first comes from the no-argument factory, the second is bound to
	 * Cmd.HttpUrls.
	 */
	private static ITechnologyResource newsITechnologyResource;
	private static ITechnologyResource newsITechnologyResources;
	private static IEntrepreneurResource newsResource;
	private static ICalendar newsICalendar;
	private static IOrgResource newsIOrgResource;
	private static IResource newsIResource;
	private static IDayListenResource newsIDayListenResource;
	private static ICoinResource newsICoinResource;
	private static IMeetingResource newsIMeetingResource;
	private static IDownFile downFile;
	private static IRedbagResource newsIRedbagResource;
	private static IUserResource newsIUserResource;
	/**
	 * Second meeting proxy, bound to Cmd.HttpUrls; newsIMeetingResource above comes from the
	 * no-argument factory.
	 */
	private static IMeetingResource newsIMeetingResources;
	private static IGroupResource newsIGroupResource;
	private static ILivePlaying newsILiving;
	private static ISignResource newsISignResource;
	private static IMyWealth newsIMyWealth;

	/**
	 * The plain upload proxy uses the default factory; the WithUrl one is built from the URL
	 * passed to the first getIUploadFile(String) call.
	 */
	private static IUploadFile newsIUploadFile;
	private static IUploadFile newsIUploadFileWithUrl;

	private static IContactsResource contactsResource;
	private static IToDoResource toDoResource;

	public static ICalendar getICalendar() {
		// The null check is the only "not yet created" marker. No method in this class ever sets a
		// field back to null, so once built a proxy is reused for the life of the process.
		if (newsICalendar == null) {
			newsICalendar = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create(ICalendar.class);
		}
		return newsICalendar;
	}

	public static IDayListenResource getIDayListenResource() {
		if (newsIDayListenResource == null) {
			newsIDayListenResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls)
					.create(IDayListenResource.class);
		}
		return newsIDayListenResource;
	}

	public static IMeetingResource getIMeetingResource() {
		if (newsIMeetingResource == null) {
			// Uses the no-argument factory, unlike getIMeetingResources which passes Cmd.HttpUrls,
			// so the two getters cache distinct proxies from different factory calls.
			newsIMeetingResource = RetrofitInstance.GetRetrofitInstance().create(IMeetingResource.class);
		}
		return newsIMeetingResource;
	}

	public static IMeetingResource getIMeetingResources() {
		if (newsIMeetingResources == null) {
			newsIMeetingResources = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create(IMeetingResource.class);
		}
		return newsIMeetingResources;
	}

	public static IResource getIResource() {
		if (newsIResource == null) {
			// Built by the Test variant of the factory against Cmd.HttpNewUrl; no other getter
			// here uses that URL.
			newsIResource = RetrofitInstance.GetRetrofitInstanceTest(Cmd.HttpNewUrl).create(IResource.class);
		}
		return newsIResource;
	}

	public static IMyWealth getIMyWealth() {
		if (newsIMyWealth == null) {
			// Builds a Retrofit directly on Cmd.HttpUrl with only a Gson converter, bypassing
			// RetrofitInstance, so nothing that factory configures applies to this proxy. With no
			// client given, Retrofit falls back to a default OkHttpClient.
			Retrofit retrofit = new Retrofit.Builder().baseUrl(Cmd.HttpUrl)
					.addConverterFactory(GsonConverterFactory.create()).build();
			newsIMyWealth = retrofit.create(IMyWealth.class);
		}
		return newsIMyWealth;
	}

	public static INewsResource getINewsResource() {
		if (newsINewsResource == null) {
			newsINewsResource = RetrofitInstance.GetRetrofitInstance().create(INewsResource.class);
		}
		return newsINewsResource;
	}

	public static INewsResource getINewsResourcess() {
		if (newsINewsResourcess == null) {
			// Web variant of the factory on Cmd.HttpWebUrl; this is the only getter bound to that
			// URL.
			newsINewsResourcess = RetrofitInstance.GetRetrofitInstanceWeb(Cmd.HttpWebUrl)
					.create(INewsResource.class);
		}
		return newsINewsResourcess;
	}

	public static INewsResource getINewsResources() {
		if (newsINewsResources == null) {
			newsINewsResources = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create(INewsResource.class);
		}
		return newsINewsResources;
	}

	public static ITechnologyResource getITechnologyResource() {
		if (newsITechnologyResource == null) {
			newsITechnologyResource = RetrofitInstance.GetRetrofitInstance().create(ITechnologyResource.class);
		}
		return newsITechnologyResource;
	}

	public static ITechnologyResource getITechnologyResources() {
		if (newsITechnologyResources == null) {
			newsITechnologyResources = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls)
					.create(ITechnologyResource.class);
		}
		return newsITechnologyResources;
	}

	public static IUploadFile getIUploadFile() {
		if (newsIUploadFile == null) {
			newsIUploadFile = RetrofitInstance.GetRetrofitInstance().create(IUploadFile.class);
		}
		return newsIUploadFile;
	}

	/**
	 * The url argument only matters on the first call. Once newsIUploadFileWithUrl is set, later
	 * calls return it unchanged, so calling with A and then with B still yields the proxy built
	 * for A.
	 */
	public static IUploadFile getIUploadFile(String url) {
		if (newsIUploadFileWithUrl == null) {
			newsIUploadFileWithUrl = RetrofitInstance.GetRetrofitInstanceImage(url).create(IUploadFile.class);
		}
		return newsIUploadFileWithUrl;
	}

	public static IContactsResource getIContactsResource() {
		if (null == contactsResource) {
			// Same lazy pattern with the null written first; the contacts and to-do proxies both
			// come from the default factory.
			contactsResource = RetrofitInstance.GetRetrofitInstance().create(IContactsResource.class);
		}
		return contactsResource;
	}

	public static IToDoResource getIToDoResource() {
		if (null == toDoResource) {
			toDoResource = RetrofitInstance.GetRetrofitInstance().create(IToDoResource.class);
		}
		return toDoResource;
	}

	public static IServerResource getIServerResource() {
		if (newsIServerResource == null) {
			newsIServerResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create(IServerResource.class);
		}
		return newsIServerResource;
	}

	public static IHttpUrlsResource getIHttpUrlsResource() {
		if (newsIHttpUrlsResource == null) {
			newsIHttpUrlsResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls)
					.create(IHttpUrlsResource.class);
		}
		return newsIHttpUrlsResource;
	}

	public static IHomeResource getIHomeResource() {
		if (newsIHomeResource == null) {
			newsIHomeResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create(IHomeResource.class);
		}
		return newsIHomeResource;
	}

	public static ICoinResource getICoinResource() {
		if (newsICoinResource == null) {
			newsICoinResource = RetrofitInstance.GetRetrofitInstance().create(ICoinResource.class);
		}
		return newsICoinResource;
	}

	public static IOrgResource getIOrgResource() {
		if (newsIOrgResource == null) {
			newsIOrgResource = RetrofitInstance.GetRetrofitInstance().create(IOrgResource.class);
		}
		return newsIOrgResource;
	}

	public static IDownFile getIDownFile() {
		if (downFile == null) {
			downFile = RetrofitInstance.GetRetrofitInstance().create(IDownFile.class);
		}
		return downFile;
	}

	public static IRedbagResource getIRedbagResource() {
		if (newsIRedbagResource == null) {
			newsIRedbagResource = RetrofitInstance.GetRetrofitInstance().create(IRedbagResource.class);
		}
		return newsIRedbagResource;
	}

	public static IUserResource getIUserResource() {
		if (newsIUserResource == null) {
			newsIUserResource = RetrofitInstance.GetRetrofitInstance().create(IUserResource.class);
		}
		return newsIUserResource;
	}

	public static IEntrepreneurResource getIEntrepreneurResource() {
		if (newsResource == null) {
			// Cached in the field newsResource although its type is IEntrepreneurResource; built
			// on Cmd.HttpUrls.
			newsResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create(IEntrepreneurResource.class);
		}
		return newsResource;
	}

	public static IGroupResource getIGroupResource() {
		if (newsIGroupResource == null) {
			newsIGroupResource = RetrofitInstance.GetRetrofitInstance().create(IGroupResource.class);
		}
		return newsIGroupResource;
	}

	public static ILivePlaying getILiveing() {
		if (newsILiving == null) {
			newsILiving = RetrofitInstance.GetRetrofitInstance().create(ILivePlaying.class);
		}
		return newsILiving;
	}

	public static ISignResource getISignResource() {
		if (newsISignResource == null) {
			// Like the home, server and URL-list proxies, the sign proxy is bound to Cmd.HttpUrls.
			newsISignResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create(ISignResource.class);
		}
		return newsISignResource;
	}
}
