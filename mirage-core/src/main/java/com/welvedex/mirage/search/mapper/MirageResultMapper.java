/*
 * Elasticsearch result mapper that passes its mapping context straight to DefaultResultMapper and
 * adds no behavior of its own, so results map exactly as in the parent class.
 */
package com.welvedex.mirage.search.mapper;

import org.springframework.data.elasticsearch.core.DefaultResultMapper;
import org.springframework.data.elasticsearch.core.mapping.ElasticsearchPersistentEntity;
import org.springframework.data.elasticsearch.core.mapping.ElasticsearchPersistentProperty;
import org.springframework.data.mapping.context.MappingContext;

public class MirageResultMapper extends DefaultResultMapper {

	public MirageResultMapper(
			MappingContext<? extends ElasticsearchPersistentEntity<?>, ElasticsearchPersistentProperty> mappingContext) {
		super(mappingContext);
	}

}
