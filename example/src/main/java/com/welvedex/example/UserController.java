/*
 * REST endpoints under /users. A POST validates the submitted form, encodes the password, saves
 * the user and answers with the new id and a success marker. A GET returns one page of users.
 */
package com.welvedex.example;

import com.welvedex.mirage.context.MirageFormValidation;
import com.welvedex.mirage.web.support.PageRequest;

import java.util.HashMap;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/users")
public class UserController {

	@Autowired
	private UserRepository userRepository;

	@Autowired
	private PasswordEncoder passwordEncoder;

	@MirageFormValidation
	@RequestMapping(method = RequestMethod.POST)
	public Map<String, Object> register(@Valid User user, BindingResult bindingResult) {
		// Swaps the raw password for its encoding before saving, so the repository never receives
		// the plain value.
		user.setPassword(passwordEncoder.encode(user.getPassword()));
		Map<String, Object> result = new HashMap<String, Object>();
		// save returns the persisted entity, and its generated id is read from that entity.
		result.put("id", userRepository.save(user).getId());
		result.put("result", "success");
		return result;
	}

	@RequestMapping(method = RequestMethod.GET)
	public Page<User> list(PageRequest pageRequest) {
		// Page number, size and sort come from the bound PageRequest.
		return userRepository.findAll(pageRequest);
	}

}
