/*
 * Binds the `secure.*` properties: a flag for the default login form and a comma-separated list of
 * requests that need no authorization.
 */
package com.welvedex.mirage.config.support;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "secure")
public class SecuritySettings {

	// 是否使用默认的登录页面
	private Boolean useDefaultLoginForm = false;
	// 无需授权的请求
	private String permit;

	public Boolean getUseDefaultLoginForm() {
		return useDefaultLoginForm;
	}

	public void setUseDefaultLoginForm(Boolean useDefaultLoginForm) {
		this.useDefaultLoginForm = useDefaultLoginForm;
	}

	public String getPermit() {
		return permit;
	}

	public void setPermit(String permit) {
		this.permit = permit;
	}

	/**
	 * Builds a new list on each call. A null or blank `permit` gives an empty list.
	 * `StringUtils.split` drops empty tokens, so "/a,,/b" yields two items.
	 */
	public List<PermitItem> getPermitItems() {
		List<PermitItem> permitItems = new ArrayList<PermitItem>();
		if (StringUtils.isNotBlank(permit)) {
			String[] permits = StringUtils.split(permit, ",");
			for (String permitItem : permits)
				permitItems.add(new PermitItem(permitItem));
		}
		return permitItems;
	}

}
