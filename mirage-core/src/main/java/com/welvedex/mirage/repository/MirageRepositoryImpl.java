/*
 * Extends the standard JPA repository so save and delete apply annotation-driven rules before
 * persisting. Save first runs the UniqueConstrains checks as specification queries, then numbers
 * new Sortable entities after the current highest sequence. For Tree entities it either saves a
 * new node once to obtain an id and then computes its full id and full name paths, or recomputes
 * full names down the subtree of an existing node. Delete first sets to null the references held
 * by the entities listed in ForeignKeyToNull, then removes the entity.
 */
package com.welvedex.mirage.repository;

import com.welvedex.mirage.context.MirageErrorCode;
import com.welvedex.mirage.context.MirageException;
import com.welvedex.mirage.domain.Domain;
import com.welvedex.mirage.domain.Sortable;
import com.welvedex.mirage.domain.Tree;
import com.welvedex.mirage.domain.annotation.ForeignKeyToNull;
import com.welvedex.mirage.domain.annotation.UniqueConstrain;
import com.welvedex.mirage.domain.annotation.UniqueConstrains;
import com.welvedex.mirage.repository.spec.MultipleEqualsSpecification;
import com.welvedex.mirage.repository.spec.SingleEqualsSpecification;
import com.welvedex.mirage.utils.MirageUtils;
import com.welvedex.mirage.web.support.PageRequest;

import java.util.List;

import javax.persistence.EntityManager;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.JpaEntityInformationSupport;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.transaction.annotation.Transactional;

public class MirageRepositoryImpl<T extends Domain> extends SimpleJpaRepository<T, Long> implements MirageRepository<T>{
    Logger logger = LoggerFactory.getLogger(getClass());

    private final JpaEntityInformation<T, ?> entityInformation;
    private final EntityManager entityManager;
    
    public MirageRepositoryImpl(JpaEntityInformation<T, ?> entityInformation,
			EntityManager entityManager) {
		super(entityInformation, entityManager);
		this.entityInformation = entityInformation;
		this.entityManager = entityManager;
	}

	// There are two constructors to choose from, either can be used.
    public MirageRepositoryImpl(Class<T> domainClass, EntityManager em) {
    	// Derives entity metadata from the domain class; this is the constructor the repository
    	// factory calls.
    	this(JpaEntityInformationSupport.getMetadata(domainClass, em), em);
    }
    
    @SuppressWarnings("unchecked")
	@Override
    @Transactional
    public <S extends T> S save(S entity) {
    	// isNew is read before any save, so the log shows the state on entry.
    	logger.info("operation is "+ (entityInformation.isNew(entity)?"create":"update"));
    	//create or edit
    	checkUnique(entity);
    	
    	// A sequence is assigned only on create, so an update keeps its position.
    	if(entity instanceof Sortable && entity.isNew()){
    		setSortableDomainSequence((Sortable)entity);
    	}
    	
    	if(entity instanceof Tree){
    		Tree<T> treeNode = (Tree<T>)entity;
    		// A new node is saved first because its generated id is needed for fullId; the final
    		// save below then writes the computed paths.
    		if (entity.isNew()) {
				super.save(entity);
				setTreeNodeInfo(treeNode);
			}else{
				// An existing node only gets its names recomputed, down through its children;
				// fullId is left as it was.
				updateFullName(treeNode);
			}
    	}

    	return super.save(entity);
    }

    private void setTreeNodeInfo(Tree<T> treeNode) {
		// A root's paths are just its own id and name, e.g. id 7 gives fullId "7".
		if(treeNode.getParent()==null){
			//root
			treeNode.setFullId(treeNode.getId().toString());
			treeNode.setFullName(treeNode.getName());
		}else{
			// The parent is reloaded by id so its id and name come from the persistence context.
			Tree<T> parent = (Tree<T>) findOne(treeNode.getParent().getId());
			
			// Example: node 7 under parent 3 under root 1 starts from "3"+SEP+"7" and getFullId
			// prepends ancestors up to the root, giving 1, 3, 7 joined by
			// Tree.FULL_INFO_SEPARATER.
			treeNode.setFullId(getFullId(parent,parent.getId()+Tree.FULL_INFO_SEPARATER+treeNode.getId()));
			treeNode.setFullName(getFullName(parent,parent.getName()+Tree.FULL_INFO_SEPARATER+treeNode.getName()));
		}
	}
    
	/**
	 * Walks up from the given ancestor, prepending each parent's id, and stops as soon as it
	 * reaches a root.
	 */
	private String getFullId(Tree<T> parent, String result) {
		if(parent.isRoot()){
			return result;
		}
		
		if(parent.getParent()!=null){
			return getFullId((Tree<T>) parent.getParent(),parent.getParent().getId()+Tree.FULL_INFO_SEPARATER+result);
		}
		
		// A node that is not a root yet has no parent yields an empty string rather than a partial
		// path.
		return "";
	}

	private void updateFullName(Tree<T> treeNode) {
		// The node itself is passed as the starting point, so the path is built from its
		// ancestors' current names.
		treeNode.setFullName(getFullName(treeNode,treeNode.getName()));
		//update child full name
		for (T child : treeNode.getChilds()) {
			updateFullName((Tree<T>) child);
		}
	}

	/**
     * get Tree node full name by search parent with name one by one
     * @param parent
     * @param result
     */
    private String getFullName(Tree<T> parent, String result) {
		// With no parent, the accumulated string is already the full name.
		if(parent.getParent() == null){
			return result;
		}
		
		result = ((Tree<T>) parent.getParent()).getName()+Tree.FULL_INFO_SEPARATER+result;
		// Example: root "A", child "B", node "C": the call on C gives B+SEP+C, then recursing on B
		// gives A+SEP+B+SEP+C and stops because A is a root.
		if(((Tree<T>) parent.getParent()).isRoot()){
			return result;
		}
		return getFullName((Tree<T>) parent.getParent(), result);
	}

	// 设置可排序实体的顺序
    private void setSortableDomainSequence(Sortable sortableEntity) {
    	//查询当前最大的顺序
        Pageable pageInfo = new PageRequest(0,1,Sort.Direction.DESC, "sequence");
        // A single row sorted by sequence descending is the current maximum over all rows of this
        // type; e.g. a maximum of 5 gives the new entity 6, and no rows gives 1.
        Page<T> page = findAll(pageInfo);
        //设置最大顺序+1
        if(CollectionUtils.isNotEmpty(page.getContent())){
            Sortable sortable = (Sortable)page.getContent().get(0);
            sortableEntity.setSequence(sortable.getSequence()+1);
        }else{
            sortableEntity.setSequence(1L);
        }
    }
    
    //检查重复，对应的字段加唯一性约束
    private void checkUnique(T entity) {
    	// Only an annotation declared on the entity's own class is checked; one inherited from a
    	// superclass is ignored.
    	if(AnnotationUtils.isAnnotationDeclaredLocally(UniqueConstrains.class, entity.getClass())){
			UniqueConstrains unique = AnnotationUtils.findAnnotation(entity.getClass(), UniqueConstrains.class);
			checkUnique(entity,unique);
    	}
    	
    }

	private void checkUnique(T entity, UniqueConstrains unique) {
		UniqueConstrain[] constrains = unique.constrains();
		for (UniqueConstrain uniqueConstrain : constrains) {
			// Each constraint is checked on its own; a null specification, which an override may
			// return, skips that constraint.
			Specification<T> specification = buildUniqueSpecification(entity, uniqueConstrain.fields());
			
			if(specification!=null){
				List<T> exist = findAll(specification);
				if(CollectionUtils.isNotEmpty(exist)){
					String fieldName = uniqueConstrain.alias();
					// Any match fails a create; on update exactly one match is allowed and it must
					// be the entity itself, e.g. saving record 4 with values already held by
					// record 9 fails.
					if(entity.isNew()){
						throw new MirageException(MirageErrorCode.UNIQUE_FAIL, fieldName);
					}else{
						if(exist.size()!=1){
							throw new MirageException(MirageErrorCode.UNIQUE_FAIL, fieldName);
						}else{
							//id equals
							if(!exist.get(0).getId().equals(entity.getId())){
								throw new MirageException(MirageErrorCode.UNIQUE_FAIL, fieldName);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a specification matching entities whose given fields equal those of the entity.
	 * 
	 * @param entity
	 * @param fields
	 */
	@SuppressWarnings("unchecked")
	protected Specification<T> buildUniqueSpecification(T entity, String[] fields) {
		// One field is compared with the value read from the entity; several fields are passed
		// with the whole entity to MultipleEqualsSpecification.
		if(fields.length==1){
			return new SingleEqualsSpecification<T>(fields[0], MirageUtils.getValue(entity, fields[0]));
		}else{
			return new MultipleEqualsSpecification<T>(fields, entity);
		}
		
	}
	
	@Override
    @Transactional
	public void delete(T entity) {
		//check foreign key on delete,
		checkForeignKey(entity);
		// Runs after checkForeignKey, so references to this entity have already been set to null.
		super.delete(entity);
	}
	
	private void checkForeignKey(T entity) {
		// As with uniqueness, only an annotation declared on the entity's own class takes effect.
		if(AnnotationUtils.isAnnotationDeclaredLocally(ForeignKeyToNull.class, entity.getClass())){
			ForeignKeyToNull settings = AnnotationUtils.findAnnotation(entity.getClass(), ForeignKeyToNull.class);
			for(int i=0;i<settings.targets().length;i++){
				String target = settings.targets()[i];
				String property = null;
				// Given property names are paired with targets by index, so there must be at least
				// as many as targets; otherwise the property is the simple class name with a
				// lowercase first letter, e.g. Dept gives dept.
				if(ArrayUtils.isNotEmpty(settings.foreignKeyPropertyNames())){
					property = settings.foreignKeyPropertyNames()[i];
				}else{
					property = StringUtils.uncapitalize(entity.getClass().getSimpleName());
				}
				// One bulk JPQL update per target, binding the entity id as positional parameter
				// 1; bulk updates bypass the persistence context.
				entityManager.createQuery("update "+target+" x set x."+property + " = null where x."+ property + ".id = ?"
						).setParameter(1, entity.getId()).executeUpdate();

			}
		}
		
	}
}
