/*
 * Base repository contract for Domain entities with Long ids, combining CRUD, paging and
 * Specification queries; @NoRepositoryBean keeps Spring Data from creating a repository for this
 * interface itself.
 */
package com.welvedex.mirage.repository;

import com.welvedex.mirage.domain.Domain;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.transaction.annotation.Transactional;

@NoRepositoryBean
@Transactional
public interface MirageRepository<T extends Domain> extends JpaRepository<T, Long>,JpaSpecificationExecutor<T>{

}
