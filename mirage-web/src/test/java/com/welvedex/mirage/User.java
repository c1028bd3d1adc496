/*
 * JPA entity used as the login user in the web tests. It requires a non-blank username of at most
 * 20 characters, a non-blank password and a unique username. Its account flags are all true and it
 * has no authorities, so rejecting a user is left to the checker beans.
 */
package com.welvedex.mirage;

import com.welvedex.mirage.domain.DomainImpl;
import com.welvedex.mirage.domain.MirageUser;
import com.welvedex.mirage.domain.annotation.UniqueConstrain;
import com.welvedex.mirage.domain.annotation.UniqueConstrains;

import java.util.Collection;
import java.util.Collections;

import javax.persistence.Entity;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.security.core.GrantedAuthority;

@Entity
@UniqueConstrains(constrains = @UniqueConstrain(fields = "username", alias = "用户名"))
public class User extends DomainImpl implements MirageUser {

	private static final long serialVersionUID = 1L;

	@NotBlank(message = "用户名不能为空")
	@Size(max = 20, message = "100001")
	private String username;
	@NotBlank(message = "密码不能为空")
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Collection<GrantedAuthority> getAuthorities() {
		return Collections.emptyList();
	}

	public boolean isAccountNonExpired() {
		return true;
	}

	public boolean isAccountNonLocked() {
		return true;
	}

	public boolean isCredentialsNonExpired() {
		return true;
	}

	public boolean isEnabled() {
		return true;
	}

}
