/*
 * Looks up stored test users by username for the security configuration's login.
 */
package com.welvedex.mirage;

import com.welvedex.mirage.repository.MirageRepository;

public interface UserRepository extends MirageRepository<User> {

	User findByUsername(String username);

}
