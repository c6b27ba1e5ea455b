package com.jalvinor.radio.util;

import com.alibaba.fastjson.JSON;
import com.jalvinor.http.proto.Proto_get_mebmer_head_upload;
import com.jalvinor.radio.business.CommonService;

import java.io.File;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

public class UploadImageUtil {

	/** Blocking multipart upload of the head image; returns the HTTP status, -1 without a reply. */
	public static int uploadFile(File file, String token) {
		String param = JSON.toJSONString(new Proto_get_mebmer_head_upload(token));
		try {
			return CommonService.g().getRadioAPI().uploadAvator(param, new TypedFile("image/jpeg", file)).getStatus();
		} catch (RetrofitError e) {
			return e.getResponse() != null ? e.getResponse().getStatus() : -1;
		}
	}
}
