/*
 * Persistence for User, with a lookup by the unique username.
 */
package com.welvedex.example;

import com.welvedex.mirage.repository.MirageRepository;

public interface UserRepository extends MirageRepository<User> {

	User findByUsername(String username);

}
