-- Stand-in for the platform's own tables: orgs, suppliers, currencies, users, permission items and grants.
create table bos_org (id bigint primary key, name varchar(100));
create table bd_supplier (id bigint primary key, name varchar(100), org bigint references bos_org(id));
create table bd_currency (id bigint primary key, name varchar(50));
create table bos_user (id bigint primary key, name varchar(100), issuperuser boolean default false not null);
create table perm_permitem (id varchar(36) primary key, number varchar(50));
create table perm_userperm (userid bigint references bos_user(id), orgviewtype varchar(10), appid varchar(50),
    entitytype varchar(100), permitem varchar(36) references perm_permitem(id), org bigint references bos_org(id));
