/*
 * Shared Elasticsearch repository base keyed by Long ids; Spring Data creates no bean for it.
 */
package com.welvedex.mirage.search.repository;

import org.springframework.data.elasticsearch.repository.ElasticsearchRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface MirageSearchRepository<T> extends ElasticsearchRepository<T, Long> {
}
