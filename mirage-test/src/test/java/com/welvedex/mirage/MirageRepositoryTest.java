/*
 * Runs repository tests on a Mirage application with Account, Department and Node entities. It
 * checks unique-constraint errors, sequence numbering, stored tree paths, nulling foreign keys on
 * delete, and simple specifications. Error expectations and flush come from MirageTest, and each
 * expectation is set just before the save that must fail, since that exception ends the test.
 */
package com.welvedex.mirage;

import static org.hamcrest.Matchers.arrayContaining;
import static org.hamcrest.Matchers.hasProperty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;

import com.welvedex.mirage.context.MirageApplication;
import com.welvedex.mirage.domain.Account;
import com.welvedex.mirage.domain.AccountRepository;
import com.welvedex.mirage.domain.Department;
import com.welvedex.mirage.domain.DepartmentRepository;
import com.welvedex.mirage.domain.Node;
import com.welvedex.mirage.domain.NodeRepository;
import com.welvedex.mirage.repository.spec.MirageSimpleSpecification;
import com.welvedex.mirage.repository.spec.support.QueryWraper;
import com.welvedex.mirage.test.MirageTest;
import com.welvedex.mirage.test.support.PageContentSizeMatcher;
import com.welvedex.mirage.web.support.PageRequest;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.SpringApplicationConfiguration;

@SpringApplicationConfiguration(classes = MirageRepositoryTest.Application.class)
public class MirageRepositoryTest extends MirageTest {

	@MirageApplication
	static class Application {
	}

	/**
	 * Filters accounts by name with a like condition and by type with equality; blank or null
	 * values add no condition.
	 */
	static class AccountSpecification extends MirageSimpleSpecification<Account, Account> {
		AccountSpecification(Account condition) {
			super(condition);
		}

		@Override
		protected void addCondition(QueryWraper<Account> queryWraper) {
			addLikeCondition(queryWraper, "name");
			addEqualsCondition(queryWraper, "type");
		}
	}

	@Autowired
	private AccountRepository accounts;

	@Autowired
	private DepartmentRepository departments;

	@Autowired
	private NodeRepository nodes;

	@PersistenceContext
	private EntityManager entityManager;

	@Test
	public void rejectsDuplicateOfSeveralFields() {
		accounts.save(new Account("a", "c", "t", null));
		// Shares code c with the first account but not its type, so the code+type pair stays
		// unique.
		accounts.save(new Account("b", "c", "u", null));
		// The third save repeats code c and type t, so error 000002 comes with that constraint's
		// alias as its argument.
		expectErrorCode("000002");
		expectedException.expect(hasProperty("args", arrayContaining((Object) "编码")));
		accounts.save(new Account("c", "c", "t", null));
	}

	@Test
	public void updatesItselfButNotIntoAnother() {
		accounts.save(new Account("a", "c1", "t", null));
		Account account = accounts.save(new Account("b", "c2", "t", null));
		account.setName("b");
		// Re-saving with its own name doesn't count as a duplicate of itself, and the sequence
		// stays 2.
		assertEquals(2, accounts.save(account).getSequence());
		// Taking the first account's name must now fail, with the name alias as the argument.
		account.setName("a");
		expectErrorCode("000002");
		expectedException.expect(hasProperty("args", arrayContaining((Object) "名称")));
		accounts.save(account);
	}

	@Test
	public void takesEmptyUniqueFieldsForNoDuplicate() {
		accounts.save(new Account("a", "c", "t", null));
		// A null name skips the name check, and a null type makes the code+type check match
		// nothing, so no error comes.
		accounts.save(new Account(null, "c", null, null));
	}

	@Test
	public void numbersSortablesInTurn() {
		// Sortable entities get sequences 1, 2, 3 in save order.
		for (long sequence = 1; sequence <= 3; sequence++)
			assertEquals(sequence, accounts.save(new Account("a" + sequence, "c" + sequence, "t", null)).getSequence());
	}

	@Test
	public void keepsFullIdAndNameOfTree() {
		Node root = nodes.save(new Node("root", null));
		Node child = nodes.save(new Node("child", root));
		Node grandchild = nodes.save(new Node("grandchild", child));
		// fullId joins the ancestor ids and the node's own id with '-', and fullName joins the
		// names the same way.
		assertEquals(root.getId() + "-" + child.getId(), child.getFullId());
		assertEquals(root.getId() + "-" + child.getId() + "-" + grandchild.getId(), grandchild.getFullId());
		assertEquals("root-child-grandchild", grandchild.getFullName());
		// Clearing makes the reloads below read the database, so they show what the rename wrote
		// to the descendants.
		clear();
		root = nodes.findOne(root.getId());
		root.setName("top");
		nodes.save(root);
		clear();
		assertEquals("top-child", nodes.findOne(child.getId()).getFullName());
		assertEquals("top-child-grandchild", nodes.findOne(grandchild.getId()).getFullName());
	}

	@Test
	public void setsForeignKeyToNullOnDelete() {
		Department department = departments.save(new Department());
		Account account = accounts.save(new Account("a", "c", "t", department));
		clear();
		// Deleting the department must not fail; the account's reference is set to null instead.
		departments.delete(department.getId());
		clear();
		assertNull(accounts.findOne(account.getId()).getDepartment());
	}

	@Test
	public void filtersBySimpleSpecification() {
		accounts.save(new Account("alpha", "c1", "t", null));
		accounts.save(new Account("alpine", "c2", "u", null));
		accounts.save(new Account("beta", "c3", "t", null));
		// "alp" matches alpha and alpine; a blank name is ignored, so type t alone gives alpha and
		// beta; name and type together leave only alpha.
		assertThat(find(new Account("alp", null, null, null)), new PageContentSizeMatcher<List<Account>>(2));
		assertThat(find(new Account(" ", null, "t", null)), new PageContentSizeMatcher<List<Account>>(2));
		assertThat(find(new Account("alp", null, "t", null)), new PageContentSizeMatcher<List<Account>>(1));
	}

	private List<Account> find(Account condition) {
		return accounts.findAll(new AccountSpecification(condition), new PageRequest()).getContent();
	}

	private void clear() {
		// Flushes first so that pending writes reach the database before the persistence context
		// is emptied.
		flush();
		entityManager.clear();
	}

}
