/*
 * Plugs MirageRepositoryImpl into Spring Data JPA. The factory bean builds a custom factory from
 * the entity manager, and that factory creates a MirageRepositoryImpl for each repository's domain
 * type, so save and delete run through the checks in that class.
 */
package com.welvedex.mirage.repository;

import com.welvedex.mirage.domain.Domain;

import java.io.Serializable;

import javax.persistence.EntityManager;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.support.JpaRepositoryFactory;
import org.springframework.data.jpa.repository.support.JpaRepositoryFactoryBean;
import org.springframework.data.repository.core.RepositoryMetadata;
import org.springframework.data.repository.core.support.RepositoryFactorySupport;

public class MirageRepositoryFactoryBean<R extends JpaRepository<T, Long>, T, I extends Serializable> extends JpaRepositoryFactoryBean<R, T, Long>{

	protected RepositoryFactorySupport createRepositoryFactory(
			EntityManager entityManager) {
		return new MirageRepositoryFactory<>(entityManager);
	}

	private static class MirageRepositoryFactory<T extends Domain, I extends Serializable>
			extends JpaRepositoryFactory {
		private EntityManager entityManager;
		
		public MirageRepositoryFactory(EntityManager entityManager) {
			super(entityManager);
			this.entityManager = entityManager;
		}

		@SuppressWarnings("unchecked")
		protected Object getTargetRepository(RepositoryMetadata metadata) {
			
			// The unchecked cast relies on the domain type extending Domain, as
			// MirageRepositoryImpl requires.
			return new MirageRepositoryImpl<T>((Class<T>) metadata
					.getDomainType(), entityManager);
		}

		/**
		 * Reports MirageRepository as the base class in place of the default JPA one.
		 */
		protected Class<?> getRepositoryBaseClass(RepositoryMetadata metadata) {
			return MirageRepository.class;
		}
	}
}
