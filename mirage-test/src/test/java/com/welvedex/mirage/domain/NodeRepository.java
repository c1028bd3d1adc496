/*
 * Repository for Node entities, with only the operations MirageRepository provides.
 */
package com.welvedex.mirage.domain;

import com.welvedex.mirage.repository.MirageRepository;

public interface NodeRepository extends MirageRepository<Node> {

}
